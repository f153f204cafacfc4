/*
 * Fetches the guide-flow settings at most once per calendar day and passes them to a listener.
 * requestGuideFlow drops calls while a request is running, then compares the stored cache date
 * with today's date. If they differ it posts to the server on a new thread; otherwise it rebuilds
 * the result from the stored switch and the serialized GuideFlow. A parsed reply goes to the
 * listener, is written with ObjectStore, and the switch and date are saved to preferences, so
 * later calls that day read the cache. On failure or cancel only the fetching flag is cleared and
 * the listener is not called.
 */
package com.braterix.wifi.sdk.lib.guideflow.manager;

import android.content.Context;
import android.text.TextUtils;

import com.braterix.wifi.sdk.lib.guideflow.util.ObjectStore;
import com.braterix.wifi.sdk.lib.guideflow.bean.GuideFlow;
import com.braterix.wifi.sdk.lib.util.DateUtil;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import www.yiba.com.analytics.http.HttpClient;

public class GuideFlowManager {

    private GuideFlowManager() {
        //禁止外部实例化
    }

    public static GuideFlowManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which creates the
     * single instance.
     */
    static class SingletonHolder {
        private static GuideFlowManager instance = new GuideFlowManager();
    }

    /**
     * Replaced by every accepted request; results go to the most recently set listener.
     */
    ResultListener listener;
    /**
     * True from an accepted request until its result, failure or cancel is handled; while true,
     * new requests return at once.
     */
    AtomicBoolean fetching = new AtomicBoolean(false);

    public interface ResultListener {
        void onResult(boolean dlySwitch, GuideFlow guideFlow);
    }

    /**
     * Returns null when status is not 0 or when any key is missing or has the wrong type, because
     * getInt and getString throw and the catch swallows it.
     */
    private GuideFlow parseGuideFlow(String text) {
        try {
            JSONObject json = new JSONObject(text);
            int status = json.getInt("status");
            if(status== 0) {
                GuideFlow guideFlow = new GuideFlow();
                JSONObject dataJson = json.getJSONObject("data");
                guideFlow.setDlySwitch(dataJson.getInt("dlySwitch"));
                guideFlow.setTitle(dataJson.getString("title"));
                guideFlow.setAppName(dataJson.getString("appName"));
                guideFlow.setAppDes(dataJson.getString("appDesc"));
                guideFlow.setPic(dataJson.getString("picUrl"));
                guideFlow.setLogo(dataJson.getString("logoUrl"));
                guideFlow.setBtnText(dataJson.getString("btnText"));
                guideFlow.setDownload(dataJson.getString("download"));
                guideFlow.setPkg(dataJson.getString("packageName"));
                return guideFlow;
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void fetchFromNetwork(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.guideflow.example/sdk/dly/ask";
                String body = buildRequestBody(context);
                // The listener is called on whatever thread HttpClient delivers this callback on,
                // not on the UI thread.
                HttpClient.post(url, body, new www.yiba.com.analytics.http.HttpClient.Callback() {
                    @Override
                    public void onSuccess(String text) {
                        GuideFlow guideFlow = parseGuideFlow(text);
                        boolean dlySwitch = false;
                        if(guideFlow!= null) {
                            // The switch is on only when dlySwitch equals exactly 1; any other
                            // value counts as off.
                            dlySwitch = guideFlow.getDlySwitch() == 1;
                            listener.onResult(dlySwitch, guideFlow);
                            ObjectStore.writeToFile(context , "guide_flow_obj", guideFlow);
                        }else{
                            listener.onResult(false, guideFlow);
                        }
                        // Runs even when parsing failed, storing false and today's date, so cached
                        // requests for the rest of the day report false with no object.
                        PrefUtil.put(context, "guide_flow_switch", dlySwitch);
                        PrefUtil.put(context, "guide_flow_cache_date", DateUtil.getCurrentDate());
                        fetching.set(false);
                    }
                    @Override
                    public void onFailure() {
                        fetching.set(false);
                    }
                    @Override
                    public void onCancel() {
                        fetching.set(false);
                    }
                });
            }
        }).start();
    }

    private String buildRequestBody(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The body carries the app package, the locale's country code and a fixed SDK version
            // string.
            json.put("pkg", context.getApplicationContext().getPackageName());
            json.put("country", Locale.getDefault().getCountry());
            json.put("ver", "2.3.2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void loadFromCache(Context context) {
        // The default false is boxed so the cast to Boolean matches what PrefUtil returns.
        boolean cacheFlow = (Boolean) PrefUtil.get(context, "guide_flow_switch", false);
        if(cacheFlow) {
            GuideFlow guideFlow = (GuideFlow) ObjectStore.readFromFile(context, "guide_flow_obj");
            if(guideFlow != null) {
                // Marks the object so the activity's loaders reuse the image files already in the
                // cache directory.
                guideFlow.cacheValid = true;
                listener.onResult(true, guideFlow);
            }else{
                listener.onResult(false, null);
            }
        }else{
            listener.onResult(false, null);
        }
        fetching.set(false);
    }

    private boolean isCacheExpired(Context context) {
        String cacheDate = (String) PrefUtil.get(context, "guide_flow_cache_date", "");
        String currentDate = DateUtil.getCurrentDate();
        // Compares the exact date strings, so the first call on a new day triggers a fetch.
        return !TextUtils.equals(currentDate, cacheDate);
    }

    public void requestGuideFlow(Context context, ResultListener listener) {
        // Returns without calling the new listener while an earlier request is still running.
        if(fetching.get()) return;
        fetching.set(true);
        this.listener = listener;

        //按日缓存
        boolean cacheExpired = isCacheExpired(context);
        if(cacheExpired)
            //缓存过期，重新获取
            fetchFromNetwork(context);
        else
            loadFromCache(context);
    }
}
