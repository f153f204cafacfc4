package com.braterix.wifi.sdk.lib.task;

import android.content.Context;
import android.util.Base64;

import com.braterix.adlibrary.util.HttpUtils;
import com.braterix.wifi.sdk.lib.util.AppConfigUtils;
import com.braterix.wifi.sdk.lib.util.LogUtil2;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Fetches the SDK's config when the service starts and stores it for its readers: each ad
 * position's status under SP_AD_CONFIG_KEY (Base64 of the JSON array AdConfigUtils decodes) and
 * the app settings under SP_APP_CONFIG_KEY (the JSON object AppConfigUtils reads).
 */
public class TaskScheduler {
    private static final String CONFIG_URL = "https://api.example/sdk-wifi/config/get";

    private static Context sContext;
    private static ExecutorService sExecutor;

    /**
     * @param executor where the tasks run; null gives them a thread of their own
     */
    public static synchronized void init(Context context, ExecutorService executor) {
        sContext = context.getApplicationContext();
        sExecutor = executor != null ? executor : Executors.newSingleThreadExecutor();
    }

    public static synchronized void start() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchConfig(sContext);
            }
        });
    }

    private static void fetchConfig(final Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        String body = "{}";
        try {
            JSONObject request = new JSONObject();
            request.put("packageName", context.getPackageName());
            request.put("token", PrefUtil.get(context, "yiba_token", ""));
            request.put("version", "2.3.2");
            body = request.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.getInstance().postURLResponse(CONFIG_URL, headers, body.getBytes(), new HttpUtils.IWebCallback() {
            @Override
            public void onCallback(int code, String text, Map<String, List<String>> responseHeaders, byte[] content) {
                if (code != 200) {
                    LogUtil2.log("TaskScheduler config failed: " + code);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(text).getJSONObject("data");
                    String adConfig = data.getJSONArray("adConfig").toString();
                    PrefUtil.put(context, "SP_AD_CONFIG_KEY", Base64.encodeToString(adConfig.getBytes("utf-8"), Base64.NO_WRAP));
                    PrefUtil.put(context, "SP_APP_CONFIG_KEY", data.getJSONObject("appConfig").toString());
                    AppConfigUtils.clearCache();
                } catch (Exception e) {
                    LogUtil2.log("TaskScheduler config unreadable: " + e);
                }
            }
        });
    }
}
