/*
 * Sends ad events on a pool of three threads. Depending on the event type an event is posted as
 * JSON to a fixed stats endpoint, or first fetched by GET from the ad's own event URL and then
 * posted. Any 200 response asks AdFailedTask to replay its stored failures, and any other response
 * stores the request there for a later retry. getInstance keeps the given Context in a static
 * field that the worker threads read when they run.
 */
package com.braterix.adlibrary.task;

import android.content.Context;
import android.text.TextUtils;

import com.braterix.adlibrary.Config;
import com.braterix.adlibrary.model.AdEntity;
import com.braterix.adlibrary.util.AdLog;
import com.braterix.adlibrary.util.HttpUtils;
import com.braterix.adlibrary.util.ParamsUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AdEventTask {

    private static final String TAG = "AdEventTask";
    /**
     * At most three events are sent at once; the thread name carries the creation time.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ad_sdk_event" + System.currentTimeMillis());
        }
    });
    /**
     * 单例实现
     */
    private AdEventTask() {
    }

    /**
     * The instance is created on the first getInstance call, with thread safety given by class
     * initialisation.
     */
    private static class SingleHolder {
        private static final AdEventTask adEventTask = new AdEventTask();
    }

    private static Context context;
    public static AdEventTask getInstance(Context cxt) {
        // Each call replaces the shared context, so a queued event uses whichever context was set
        // last, not the one current when it was queued.
        context = cxt;
        return SingleHolder.adEventTask;
    }

    public void uploadEvent(final int eventType, final String eventUrl, final AdEntity adEntity) {
        // A null or empty URL drops the event, even for types that only post to the stats endpoint
        // and never use eventUrl.
        if (TextUtils.isEmpty(eventUrl)) {
            return;
        }
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Types 0 and 3 to 9 only post to the stats endpoint, types 1 and 2 also send the
                // GET to eventUrl first, and any other type sends nothing.
                switch (eventType) {
                    case 0: // 上报事件
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9: {
                        eventToYiBa();
                    }
                    break;
                    case 1: // 上报事件
                        //先上报广告中心，再上报自己的服务
                    case 2: {
                        eventToAdCenter();
                        eventToYiBa();
                    }
                    break;
                }
            }

            private void eventToYiBa() {
                final HashMap<String, String> header = new HashMap<>();
                header.put("Content-type", "application/json");
                String packageName = ParamsUtil.findPackageNameInParam(adEntity.getAdAction());
                // Title and URL are joined with a plus sign, e.g. "Sale" and "u" give "Sale+u".
                String adName = adEntity.getAdTitle() + "+" + adEntity.getAdUrl();
                // The numeric type is turned into its string via Config.EVENT_TYPE_MAP; a type
                // missing from the map yields null.
                String adEventType = Config.EVENT_TYPE_MAP.get(eventType);

                final String param = ParamsUtil.getEventJsonInfo(context, packageName, adEntity.getFakePackage(), adEntity.getAdPositionID(), adEntity.getCenterName(), adEntity.getAdType(),
                        adName, adEventType, adEntity.getLevel());
                final String postUrl = "https://stats.example/aether/eventinfo/add";
                AdLog.log(TAG, "postUrl:" + postUrl + " \n param :  " + param);
                HttpUtils.getInstance().postURLResponse(postUrl, header, param.getBytes(), new HttpUtils.IWebCallback() {
                    @Override
                    public void onCallback(int responseCode, String responseBody, Map<String, List<String>> responseHeaders, byte[] responseContent) {
                        // 成功
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // A success starts a replay of stored failures; this does nothing if a
                            // replay is already running.
                            AdFailedTask.getInstant(context).uploadFailedTask();
                            return;
                        }
                        // 失败
                        AdFailedTask instant = AdFailedTask.getInstant(context);
                        // Stored as a POST so that the retry resends the same JSON body with the
                        // same header.
                        instant.put(postUrl, header, param, true);
                    }
                });
            }

            private void eventToAdCenter() {
                // Logs the type and URL before the GET goes to the ad's own event URL with no
                // header.
                AdLog.log(TAG, "eventType:" + eventType + " \n eventUrl :  " + eventUrl);
                HttpUtils.getInstance().getURLResponse(eventUrl, null, new HttpUtils.IWebCallback() {
                    @Override
                    public void onCallback(int responseCode, String responseBody, Map<String, List<String>> responseHeaders, byte[] responseContent) {
                        // 成功
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // A success here also starts the replay of stored failures.
                            AdFailedTask.getInstant(context).uploadFailedTask();
                            return;
                        }
                        // 失败
                        AdFailedTask.getInstant(context).put(eventUrl, null, "", false);
                    }
                });
            }

        });
    }

}
