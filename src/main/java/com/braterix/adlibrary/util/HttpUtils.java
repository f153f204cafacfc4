package com.braterix.adlibrary.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP for the ad library: the callback runs on the calling thread before the call
 * returns. Any failure reaches the callback as a non-200 code (-1 when no answer came).
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final int TIMEOUT = 15 * 1000;

    private static class SingleHolder {
        private static final HttpUtils httpUtils = new HttpUtils();
    }

    public static HttpUtils getInstance() {
        return SingleHolder.httpUtils;
    }

    private HttpUtils() {
    }

    public void getURLResponse(String url, Map<String, String> headers, IWebCallback callback) {
        request("GET", url, headers, null, callback);
    }

    public void postURLResponse(String url, Map<String, String> headers, byte[] body, IWebCallback callback) {
        request("POST", url, headers, body, callback);
    }

    private void request(String method, String url, Map<String, String> headers, byte[] body, IWebCallback callback) {
        int code = -1;
        byte[] content = null;
        Map<String, List<String>> responseHeaders = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            long sent = System.currentTimeMillis();
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                in.close();
            }
            content = bytes.toByteArray();
            // The request times the ad library reads, which Android's HttpURLConnection adds to
            // every answer.
            responseHeaders = new HashMap<>(conn.getHeaderFields());
            responseHeaders.put("X-Android-Sent-Millis", Collections.singletonList(String.valueOf(sent)));
            responseHeaders.put("X-Android-Received-Millis", Collections.singletonList(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            AdLog.log(TAG, method + " " + url + " failed: " + e);
            if (code == 200) {
                code = -1;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (callback != null) {
            callback.onCallback(code, content == null ? null : new String(content), responseHeaders, content);
        }
    }

    public interface IWebCallback {
        void onCallback(int code, String body, Map<String, List<String>> headers, byte[] content);
    }
}
