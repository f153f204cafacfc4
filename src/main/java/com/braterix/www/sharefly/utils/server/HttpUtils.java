/*
 * Runs blocking GET and POST requests with HttpURLConnection and reports each outcome through
 * IWebCallback on the calling thread. Cookies from a CookieUtils are sent as the Cookie header.
 * The response body is read in full, and the callback receives the status, message, body and a
 * CookieUtils merged with the response's Set-Cookie value. Any exception turns into a callback
 * with status 404 and null for the other arguments.
 */
package com.braterix.www.sharefly.utils.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * http 网络处理
 */
public class HttpUtils {

    public void getURLResponse(String urlPath, CookieUtils cookieUtils, IWebCallback webCallback) {

        // A null URL returns without ever calling the callback.
        if (urlPath != null) {

            StringBuffer stringBuffer = new StringBuffer();

            HttpURLConnection httpURLConnection = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            InputStream is = null;

            try {
                URL url = new URL(urlPath);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set (5 seconds); reads have no timeout here.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setRequestMethod("GET");

                if (cookieUtils != null) {
                    // A CookieUtils whose hashMap is null sends an empty Cookie header.
                    httpURLConnection.setRequestProperty("Cookie", cookieUtils.hashMap == null ? ""
                            : cookieUtils.toString());
                }

                is = httpURLConnection.getInputStream();
                reader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(reader);
                String str = "";

                // readLine drops line endings, and GET adds "\n" back after every line, so the
                // body always ends with a newline.
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuffer.append(str).append("\n");
                }

                // With no caller cookies, a fresh CookieUtils holds only the response cookie.
                // Otherwise the caller's object is changed in place and handed back.
                if (cookieUtils == null) {
                    CookieUtils cookieUtilsTmp = new CookieUtils();
                    webCallback.onCallback(httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage(), stringBuffer.toString(), cookieUtilsTmp.addCookie(httpURLConnection.getHeaderField("Set-Cookie")));
                } else
                    webCallback.onCallback(httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage(), stringBuffer.toString(), cookieUtils.addCookie(httpURLConnection.getHeaderField("Set-Cookie")));
            } catch (Exception e) {
                // getInputStream throws for HTTP error statuses, so a real 500 also reaches the
                // callback as 404.
                Log.e("-----1e1", e.toString());
                e.printStackTrace();
                if (webCallback != null)
                    webCallback.onCallback(404, null, null, null);
            } finally {

                // Closing the raw stream is enough, because the readers only wrap it.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("-----1e2", e.toString());
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }

        }

    }


    public void postURLResponse(String urlPath, CookieUtils cookieUtils,HashMap<String,String> headParams, byte[] queryParams, IWebCallback webCallback){

        // Same null-URL rule as GET: no callback is made.
        if (urlPath != null) {

            StringBuffer stringBuffer = new StringBuffer();

            HttpURLConnection httpURLConnection = null;

            InputStream is = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;

            try {

                URL url = new URL(urlPath);
                httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setDoInput(true);
                // Needed before getOutputStream can send the request body.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                //设置请求方式
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Charsert", "UTF-8");

                if (cookieUtils != null) {
                    httpURLConnection.setRequestProperty("Cookie", cookieUtils.hashMap == null ? "" : cookieUtils.toString());
                }

                // These headers are applied after the Cookie header, so a "Cookie" entry here
                // replaces the one built from cookieUtils.
                if(headParams != null){
                    for (Map.Entry<String, String> entry : headParams.entrySet()) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                //写值
                httpURLConnection.getOutputStream().write(queryParams);

                is = httpURLConnection.getInputStream();

                // The body has already been written at this point; a null queryParams throws and
                // ends in the 404 callback.
                reader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(reader);
                String str = "";

                // Unlike GET, lines are joined with no separator, so line breaks in the response
                // are lost.
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuffer.append(str);
                }

                // Follows the same cookie rule as GET: the caller's CookieUtils is changed in
                // place, or a new one is created.
                CookieUtils responseCookies = cookieUtils == null ? new CookieUtils() : cookieUtils;
                webCallback.onCallback(httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage(), stringBuffer.toString(), responseCookies.addCookie(httpURLConnection.getHeaderField("Set-Cookie")));
            } catch (Exception e) {
                Log.e("-----1e3", e.toString());
                e.printStackTrace();
                if (webCallback != null)
                    webCallback.onCallback(404, null, null, null);
            } finally {

                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("-----1e4", e.toString());
                        e.printStackTrace();
                    }

                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }

        }

    }

    /**
     * statusCode is the HTTP code, or 404 for a failed request; the other arguments may then be null.
     */
    public interface IWebCallback {
        /**
         * On success, cookieUtils holds the request cookies merged with the response's Set-Cookie
         * value.
         */
        void onCallback(int statusCode, String statusMsg, String response, CookieUtils cookieUtils);
    }
}
