/*
 * Sends a one-off GET to a given URL on a new background thread and logs the status, plus the
 * Location header when the answer is a 302, without following the redirect. It also turns a URL
 * that carries "package_name" into a market details URL.
 */
package com.braterix.ui.dialog;

import com.braterix.adlibrary.util.AdLog;

import java.net.HttpURLConnection;
import java.net.URL;

public class AdClickToApplovinTask {
    private static final int TIMEOUT = 8 * 1000;
    private static final String TAG = "AdClickToApplovinTask";

    /**
     * Returns at once; the request runs on an unmanaged thread, all exceptions are caught and
     * printed, and the connection is always disconnected in finally. Connect and read each time
     * out after 8 seconds.
     */
    public static void get(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(path);

                    conn = (HttpURLConnection) url.openConnection();

                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setUseCaches(false);
                    // Opening the input stream sends the request; for a status of 400 or above it
                    // throws, so the catch block runs and no status is logged.
                    conn.getInputStream();

                    int state = conn.getResponseCode();

                    AdLog.log(TAG, "status: " + state);

                    if (state == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = conn.getHeaderField("Location");
                        AdLog.log(TAG, "location: " + location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public static String parsePackageName(String url) {
        if (url.contains("package_name")) {
            String[] strs = url.split("package_name");
            String id = "";

            if (strs.length > 1) {
                id = strs[1];

                if (id.contains("=")) {
                    id = id.replace("=", "");
                }
            }

            url = "market://details?id=" + id;
        }

        return url;
    }
}
