/*
 * Turns screen-on events into Wi-Fi checks that may raise a notification broadcast. Each screen-on
 * posts RefreshRunnable on the Handler, which starts a LoadTask on a ten-thread pool; in the
 * background it loads the Wi-Fi list into the shared scanResults field, sorts it and compares its
 * records with the saved ones. Only a changed list is saved and turned into a JSON object with a
 * type and a count, which onPostExecute broadcasts. Screen-off and stop() drop pending refreshes,
 * and stop() also unregisters the monitor.
 */
package com.braterix.wifi.sdk.lib.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.record.WifiRecord;
import com.braterix.wifi.sdk.lib.record.WifiRecordUtil;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;
import com.braterix.wifi.sdk.lib.util.LogUtil2;
import com.braterix.wifi.sdk.lib.util.PrefUtil;
import com.braterix.wifi.sdk.lib.util.ScreenStateMonitor;
import com.braterix.wifi.sdk.lib.util.WifiListHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import www.yiba.com.wifisdk.utils.WifiUtils;

public class NotificationTaskManager {
    /**
     * Set to null on screen-off and rebuilt on the next screen-on.
     */
    private Runnable refreshTask = new RefreshRunnable();
    private Handler handler;
    private Context context;
    /**
     * Written by loadData on a pool thread and read again by buildResultJson within the same task.
     */
    private List<WifiEntry> scanResults;
    private ScreenStateMonitor screenMonitor;

    private ExecutorService executor = Executors.newFixedThreadPool(10);

    public NotificationTaskManager(Context context) {
        this.context = context;
        // A Handler made with no Looper argument binds to the constructing thread's Looper.
        handler = new Handler();
        registerScreenMonitor();
    }

    class LoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return loadData(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // An empty string means there is nothing to report, so no broadcast goes out.
            if (!TextUtils.isEmpty(result)) {
                sendNotificationBroadcast(result);
            }

        }


        protected String loadData(String... params) {
            scanResults = WifiListHolder.load(context);
            // A null or empty list returns early without touching the saved records.
            if (scanResults == null || scanResults.size() == 0) {
                return "";
            }
            LogUtil2.log("riley nnn:数据获取通过  "  + "数据大小：");

            // Sorted with WifiRecordUtil.COMPARATOR before conversion, so the records compared and
            // saved follow that order.
            Collections.sort(scanResults, WifiRecordUtil.COMPARATOR);
            List<WifiRecord> top = WifiRecordUtil.toRecords(scanResults);
            LogUtil2.log("riley nnn:获取 top 数据  ");
            List<WifiRecord> previous = WifiRecordUtil.loadPrevious(context);
            LogUtil2.log("riley nnn:获取以前的数据  ");
            boolean isChanged = WifiRecordUtil.isChanged(top, previous);
            LogUtil2.log("riley nnn:数据比较  " + isChanged);

            // Only notify when the top Wi-Fi list differs from the stored one
            if (isChanged) {
                // The flag and records are written as soon as a change is seen, even if no JSON
                // results, so the next comparison is made against this list.
                PrefUtil.markFlag(context, "notification_comp");
                WifiRecordUtil.save(context, top);
                // Entries whose status is 0 take priority: three of them give type 1 and count 3.
                List<WifiEntry> emptyPwd = filterZeroEntries(scanResults);

                if (emptyPwd != null && emptyPwd.size() > 0) {
                    return buildResultJson(emptyPwd.size(), 1);
                } else {
                    // Used only when no entry has status 0: a null list returns empty, two free
                    // entries give type 0 and count 2, and an empty list falls through to the
                    // final empty return.
                    List freeWiFiEntries = WifiUtils.getFreeBssids(context.getApplicationContext(), "CommonService", 2, 0);
                    if (freeWiFiEntries != null) {
                        LogUtil2.log("riley nnn:获取free wifi 的数据：" + freeWiFiEntries.toString());
                    } else {

                        return "";
                    }
                    if (freeWiFiEntries.size() > 0) {
                        return buildResultJson(freeWiFiEntries.size(), 0);
                    }
                }

            }

            return "";
        }

    }

    private String buildResultJson(int count, int type) {
        // Returns empty when scanResults holds nothing, whatever count is passed.
        if (scanResults == null || scanResults.size() == 0) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private List<WifiEntry> filterZeroEntries(List<WifiEntry> entries) {
        List<WifiEntry> custEntries = new ArrayList<>();
        if (entries != null) {
            for (WifiEntry entry : entries) {
                // Keeps entries whose status is exactly 0; a null input gives an empty list, not
                // null.
                if (entry.status == 0) {

                    custEntries.add(entry);
                }
            }
        }

        return custEntries;
    }

    private void sendNotificationBroadcast(String json) {
        Intent intent = new Intent();
        intent.setAction(WiFiSDKManager.YIBA_NOTIFICATION_ACTION);

        // Receivers read the JSON string under the YIBA_NOTIFICATION_JSON_DATA extra key.
        intent.putExtra(WiFiSDKManager.YIBA_NOTIFICATION_JSON_DATA, json);

        context.sendBroadcast(intent);
    }

    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            startLoad();
        }
    }

    private void registerScreenMonitor() {
        screenMonitor = new ScreenStateMonitor(context);
        screenMonitor.register(new ScreenStateMonitor.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                LogUtil2.log("riley nnn:屏幕点亮了  ");
                // Both may have been nulled by a screen-off, so they are rebuilt before posting.
                if (handler == null) {
                    handler = new Handler();
                }
                if (refreshTask == null) {
                    refreshTask = new RefreshRunnable();
                }
                handler.post(refreshTask);
            }

            @Override
            public void onScreenOff() {
                releaseHandler();
            }

            @Override
            public void onUserPresent() {
            }
        });

    }

    private void releaseHandler() {
        if (handler != null) {
            // Passing null removes every pending post and message, but a LoadTask already on the
            // pool keeps running.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (refreshTask != null) {
            refreshTask = null;
        }

    }

    public void startLoad() {
        LogUtil2.log("riley nnn:开始执行线程  ");
        // executeOnExecutor exists only from API level 11; older devices use execute().
        if (Build.VERSION.SDK_INT >= 11) {
            new LoadTask().executeOnExecutor(executor, "");
        } else {

            new LoadTask().execute("");
        }
    }

    public void stop() {
        if (screenMonitor != null) {
            screenMonitor.unregister();
        }
        releaseHandler();
    }
}
