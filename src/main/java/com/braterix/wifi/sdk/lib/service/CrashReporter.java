/*
 * Installs a process-wide uncaught-exception handler that turns each crash into a JSON report and
 * stores it in the "sdk_crash" preferences under "crash_info". It then tries to upload the report
 * on a background thread before passing the crash on to the handler that was installed before it.
 * The stored report carries over between runs: init sends any report left from an earlier crash,
 * and a report is cleared only after the server accepts it. appContext is set by init and nulled
 * by uninstall, and every step uses it.
 */
package com.braterix.wifi.sdk.lib.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃收集类
 */
public class CrashReporter {
    /**
     * Marker type that lets init tell whether the current default handler is already one of this
     * class's, so it is not wrapped a second time.
     */
    interface UncaughtHandler extends
            Thread.UncaughtExceptionHandler {
    }

    private Context appContext;
    /**
     * The default handler from before init; each crash is forwarded to it, and uninstall puts it
     * back.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final CrashReporter INSTANCE = new CrashReporter();
    }

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Uses commit rather than apply so the report is on disk before the call returns. In the crash
     * path the previous handler runs right after, and on Android it normally ends the process.
     */
    private static boolean saveCrashInfo(Context context, String crash_info) {
        SharedPreferences preferences = context.getSharedPreferences("sdk_crash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        return editor.putString("crash_info", crash_info).commit();
    }

    private static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        return preferences.getString("yiba_token", "");
    }

    /**
     * Always returns true; a null throwable skips both saving and uploading. The report is saved
     * before the upload thread starts, so if the process dies first, the next init finds the
     * report and resends it.
     */
    private boolean handleCrash(Throwable paramThrowable) {
        if (paramThrowable == null) {
            return true;
        }
        final JSONObject obj = buildCrashJson(paramThrowable);

        saveCrashInfo(appContext, obj.toString());

        uploadSavedCrash(appContext);
        return true;
    }

    private static String getAndroidId(Context context) {
        String android_id = Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
        return android_id;
    }

    /**
     * Writes the throwable's trace, then the trace of each cause in chain order, into one string;
     * A caused by B gives A's trace followed by B's.
     */
    private String getStackTrace(Throwable paramThrowable) {
        StringBuffer sb = new StringBuffer();
        StringWriter sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        paramThrowable.printStackTrace(writer);

        for (Throwable cause = paramThrowable.getCause(); cause != null; cause = cause
                .getCause()) {
            cause.printStackTrace(writer);
        }
        writer.close();
        String result = sw.toString();
        sb.append(result);
        return sb.toString();
    }

    /**
     * Overwrites the report with an empty string instead of removing the key, which is why
     * uploadSavedCrash checks for emptiness as well as contains. Does nothing once uninstall has
     * nulled appContext.
     */
    private void clearCrashInfo() {
        if (appContext != null) {
            SharedPreferences pref = appContext.getSharedPreferences("sdk_crash", Context.MODE_PRIVATE);
            pref.edit().putString("crash_info", "").apply();
        }
    }

    /**
     * Posts a non-empty stored report from a new thread so the caller is not blocked by the
     * network; the report is cleared only when post returns true.
     */
    private void uploadSavedCrash(Context context) {
        SharedPreferences pref = context.getSharedPreferences("sdk_crash", Context.MODE_PRIVATE);
        if (pref.contains("crash_info")) {
            final String crashInfo = pref.getString("crash_info", "");
            if (!TextUtils.isEmpty(crashInfo)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap headers = new HashMap();
                        // Caller headers are applied after post's defaults, so this replaces its
                        // text/html Content-type.
                        headers.put("Content-type", "application/json");
                        boolean success = CrashReporter.this.post("https://crash.example/alpha/sdk-crash-upload", headers, crashInfo.getBytes());
                        if (success) {
                            clearCrashInfo();
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * On a JSONException, filling stops at the failing key and the partly filled object is still
     * returned. crash_time is the epoch milliseconds as a string, and the device model is
     * URL-encoded.
     */
    public JSONObject buildCrashJson(Throwable paramThrowable) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", getToken(appContext));
            json.put("package", appContext.getPackageName());
            json.put("sdkVersion", "2.3.2");
            json.put("country", Locale.getDefault().getCountry());
            json.put("deviceType", URLEncoder.encode(android.os.Build.MODEL));
            json.put("crash_time", "" + System.currentTimeMillis());
            json.put("crash_info", getStackTrace(paramThrowable));
            json.put("androidUuid", getAndroidId(appContext));

        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        return json;
    }

    /**
     * The instanceof check makes repeated calls harmless: a second call neither wraps again nor
     * saves this class's own handler as defaultHandler, which would make a crash forward to itself
     * forever. A saved report is sent only by the call that installs the handler.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtHandler)) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    handleCrash(e);

                    if (defaultHandler != null)
                        defaultHandler.uncaughtException(t, e);
                }
            });

            uploadSavedCrash(context);
        }
    }

    /**
     * Returns true only for HTTP 200 with a JSON body whose integer "code" is 1. A null url or
     * body, another status, a missing key, a timeout or an I/O error gives false. getInputStream
     * throws on error statuses, so those also end in the catch.
     */
    public boolean post(String urlPath, HashMap<String, String> headers, byte[] body) {
        if (null == urlPath || null == body) {
            return false;
        }

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(urlPath);
            if (urlPath.toLowerCase().startsWith("https")) {
                urlConnection = (HttpsURLConnection) url.openConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-type", "text/html");
            urlConnection.setRequestProperty("Accept-Charset", "utf-8");
            urlConnection.setRequestProperty("contentType", "utf-8");
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);

            // setRequestProperty replaces any value already set for the same key, so caller
            // headers override the defaults above.
            if (headers != null) {
                Iterator iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            urlConnection.getOutputStream().write(body);
            inputStream = urlConnection.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            while (-1 != (count = inputStream.read(buffer))) {
                baos.write(buffer, 0, count);
            }
            int res = urlConnection.getResponseCode();
            if (res == 200) {
                byte[] resultData = baos.toByteArray();
                String jsonString = new String(resultData);
                JSONObject result = new JSONObject(jsonString);
                int code = result.getInt("code");
                if (code == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }

            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return false;
    }

    /**
     * After this, clearCrashInfo does nothing, so an upload still in flight leaves the stored
     * report in place.
     */
    public void uninstall() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        appContext = null;
    }


}
