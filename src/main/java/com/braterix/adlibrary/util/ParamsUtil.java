package com.braterix.adlibrary.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.braterix.adlibrary.Config;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app values that ad requests and event reports carry.
 */
public class ParamsUtil {
    private static final Pattern PACKAGE_PARAM = Pattern.compile("[?&](?:package_name|packageName|id)=([A-Za-z0-9_.]+)");
    private static final Map<String, String> PARAMS = new HashMap<>();

    public static synchronized void init(Context context) {
        PARAMS.put("packageName", context.getPackageName());
        PARAMS.put("lang", Locale.getDefault().getLanguage());
        PARAMS.put("country", Locale.getDefault().getCountry());
        PARAMS.put("osVersion", Build.VERSION.RELEASE);
        PARAMS.put("model", Build.MODEL);
        PARAMS.put("sdkVersion", Config.SDK_VERSION);
    }

    /**
     * The package an ad URL names in its package_name, packageName or id parameter, or "".
     */
    public static String findPackageNameInParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Matcher matcher = PACKAGE_PARAM.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Fills the {name} placeholders of a request URL or body with the URL-encoded values of init,
     * the token and the time; unknown names stay as written.
     */
    public static String getRequestUrl(String template, Context context) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        Map<String, String> values = new HashMap<>(PARAMS);
        values.put("token", getToken(context));
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            try {
                String value = entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8");
                result = result.replace("{" + entry.getKey() + "}", value);
            } catch (Exception e) {
                AdLog.log("ParamsUtil", "encode " + entry.getKey() + ": " + e);
            }
        }
        return result;
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("yiba_token", "");
    }

    public static String getEventJsonInfo(Context context, String packageName, String fakePackage, int adPositionID, String centerName,
                                          String adType, String adName, String adEventType, int level) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : PARAMS.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            json.put("token", getToken(context));
            json.put("adPackageName", packageName);
            json.put("fakePackage", fakePackage);
            json.put("adPositionID", adPositionID);
            json.put("centerName", centerName);
            json.put("adType", adType);
            json.put("adName", adName);
            json.put("eventType", adEventType);
            json.put("level", level);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
