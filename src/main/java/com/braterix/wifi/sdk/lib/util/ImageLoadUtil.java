/*
 * Loads an image from a URL into an ImageView, keeping downloaded files in the app's files
 * directory for two hours. loadImageWithUrl stores the view weakly and a callback in static
 * fields, then displayImage reloads the URL-to-file-name map from a serialized file and either
 * shows a fresh cached file or starts an AsyncTask download. The background step purges expired
 * entries and fetches the file; the UI-thread step records it, shows it, fires the callback and
 * saves the map. Stored names carry a millisecond timestamp and "__" prefix, which isExpired
 * parses to measure age.
 */
package com.braterix.wifi.sdk.lib.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import www.yiba.com.analytics.http.HttpResponse;
import www.yiba.com.analytics.http.ResponseType;

public class ImageLoadUtil {


    private static String cacheDir;

    /**
     * 7,200,000 ms is two hours.
     */
    private static long cacheExpireMillis = 7200000;

    /**
     * Maps an image URL to its stored file name, timestamp plus "__" plus last path segment. It is
     * replaced by the map read from disk on every display call.
     */
    private static ConcurrentHashMap<String, String> imageUrlMap = new ConcurrentHashMap<>();


    private static void initCacheDir(Context context) {
        cacheDir = context.getFilesDir().getAbsolutePath();
        // Reading the saved map before each lookup lets entries from earlier loads be found after
        // a process restart; a missing or unreadable file yields an empty map.
        imageUrlMap = loadUrlMap(cacheDir + "/hashMap.obj");
    }

    private static void displayImage(final String urlStr) {

        ImageView view = viewRef.get();
        if (view == null || view.getContext() == null) {
            return;
        }

        initCacheDir(view.getContext().getApplicationContext());

        if (TextUtils.isEmpty(urlStr)) {
            return;
        }

        boolean isLocalCache = imageUrlMap.containsKey(urlStr);
        // Keeps the last path segment: ".../img/box.png" gives "box.png", and any query string
        // stays in the name.
        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);

        if (isLocalCache) {
            String cachedName = imageUrlMap.get(urlStr);
            // An expired entry is dropped from the map and the image is fetched again.
            if (isExpired(cachedName)) {
                imageUrlMap.remove(urlStr);
            } else {
                LogUtil2.log("AdBusiness ImageLoadUtil local gift box visible");
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageURI(Uri.fromFile(new File(cacheDir + "/" + cachedName)));
                LogUtil2.log("AdBusiness gift box show load local icon");
                if (callback != null) {
                    callback.onImageLoadFinish();
                }
                return;
            }
        }

        downloadImage(urlStr, fileName);

    }

    private static void downloadImage(final String urlStr, final String fileName) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // The time prefix makes each download's name unique and lets isExpired compute its
                // age, as in "5000__box.png".
                String name = System.currentTimeMillis() + "__" + fileName;

                // Runs on the worker thread, removing map entries older than two hours and
                // deleting their files before the new fetch.
                deleteExpiredFiles();

                String filePath = cacheDir + "/" + name;
                HttpResponse response = fetchToFile(urlStr, filePath);

                if (response.getType() == ResponseType.OK) {
                    // A name is returned only for an OK response with a non-empty body; null leads
                    // to onImageLoadFailed.
                    return TextUtils.isEmpty(response.getBody()) ? null : name;
                } else {
                    return null;
                }

            }

            @Override
            protected void onPostExecute(String name) {

                if (!TextUtils.isEmpty(name)) {
                    // onPostExecute runs on the UI thread, so the map update, view change and
                    // callback happen there, with the map saved last.
                    imageUrlMap.put(urlStr, name);
                    Uri uri = Uri.fromFile(new File(cacheDir + "/" + name));
                    LogUtil2.log("AdBusiness ImageLoadUtil server load gift box visible");
                    // The view is looked up again because it may have been collected during the
                    // download; the callback still fires in that case.
                    ImageView view = viewRef.get();
                    if (view != null) {
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        view.setImageURI(uri);
                    }
                    if (callback != null) {
                        callback.onImageLoadFinish();
                    }
                    saveUrlMap(imageUrlMap);
                } else {
                    if (callback != null) {
                        callback.onImageLoadFailed();
                    }
                }

            }
        };
        task.execute();
    }

    /**
     * Serializes the whole map over hashMap.obj; errors are ignored.
     */
    private static void saveUrlMap(ConcurrentHashMap<String, String> map) {
        try {
            File file = new File(cacheDir + "/hashMap.obj");
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            // 将要持久化的集合类写入到流文件中去
            oos.writeObject(map);
            oos.flush();
            oos.close();
            fout.close();
        } catch (Exception e) {

        }
    }

    /**
     * Age is the current time minus the stamp before the first "__"; "5000__a__b.png" yields 5000.
     * Ages above two hours count as expired, exactly two hours does not.
     */
    private static boolean isExpired(String name) {
        String endStr = "__";
        // indexOf is used so the original file name may itself contain "__" without breaking
        // the prefix.
        String expiredStr = name.substring(0, name.indexOf(endStr));
        long expiredTime = Long.parseLong(expiredStr);
        long realExpiredTime = System.currentTimeMillis() - expiredTime;

        return realExpiredTime > cacheExpireMillis;
    }

    /**
     * Returns an empty map when the file is absent or cannot be read or cast.
     */
    private static ConcurrentHashMap<String, String> loadUrlMap(String path) {
        ConcurrentHashMap<String, String> usrMap = new ConcurrentHashMap<>();
        try {
            File file = new File(path);
            FileInputStream fin = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fin);
            usrMap = (ConcurrentHashMap<String, String>) ois.readObject();
            ois.close();
            fin.close();


        } catch (Exception e) {

        }
        return usrMap;
    }

    /**
     * GET with 25-second timeouts; only status 200 reads the body, buffered whole in memory.
     * FileVerifyUtils.verify, given the buffer and target path, decides success: OK with the body
     * text, or FAIL with an empty body. Any exception, not only a timeout, gives TIMEOUT.
     */
    private static HttpResponse fetchToFile(String urlStr, String filePath) {

        URLConnection conn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        HttpResponse response = new HttpResponse();

        try {
            URL url = new URL(urlStr);
            int responseCode;

            // The scheme test chooses the cast, so a URL starting with https is handled as an
            // HttpsURLConnection.
            if (urlStr.toLowerCase().startsWith("https")) {
                conn = url.openConnection();
                ((HttpsURLConnection) conn).setRequestMethod("GET");
                conn.setReadTimeout(25 * 1000);
                conn.setConnectTimeout(25 * 1000);
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                // Above API level 13 a close value is set for the Connection header as well.
                if (Build.VERSION.SDK_INT > 13) {
                    conn.setRequestProperty("Connection", "close");
                }
                responseCode = ((HttpsURLConnection) conn).getResponseCode();
            } else {
                conn = url.openConnection();
                ((HttpURLConnection) conn).setRequestMethod("GET");
                conn.setReadTimeout(25 * 1000);
                conn.setConnectTimeout(25 * 1000);
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                if (Build.VERSION.SDK_INT > 13) {
                    conn.setRequestProperty("Connection", "close");
                }
                responseCode = ((HttpURLConnection) conn).getResponseCode();
            }

            if (200 == responseCode) {
                inputStream = conn.getInputStream();
                bos = new ByteArrayOutputStream();

                byte[] bytes = new byte[1024];
                int length;
                while ((length = inputStream.read(bytes)) != -1) {
                    bos.write(bytes, 0, length);
                }
                bos.flush();

                response.setType(ResponseType.OK);
                boolean isDownloaded = FileVerifyUtils.verify(bos, filePath);
                if (isDownloaded) {
                    response.setBody(bos.toString());
                } else {
                    response.setType(ResponseType.FAIL);
                    response.setBody("");
                }
            } else {
                response.setType(ResponseType.FAIL);
                response.setBody("");
            }
        } catch (Exception e) {
            response.setType(ResponseType.TIMEOUT);
            response.setBody("");
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            // Disconnect repeats the scheme test used at open so the cast matches the connection
            // type.
            if (conn != null) {
                if (urlStr.toLowerCase().startsWith("https")) {
                    ((HttpsURLConnection) conn).disconnect();
                } else {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
        }

        return response;
    }


    /**
     * Walks the live key set and removes through the iterator, which ConcurrentHashMap permits
     * during iteration; the result of file.delete is not checked.
     */
    private static void deleteExpiredFiles() {
        Set<String> keySets = imageUrlMap.keySet();

        Iterator<String> keyIte = keySets.iterator();

        while (keyIte.hasNext()) {
            String key = keyIte.next();
            String fileName = imageUrlMap.get(key);
            boolean isExpired = isExpired(fileName);
            if (isExpired) {
                //删除文件
                File file = new File(cacheDir + "/" + fileName);
                file.delete();
                //map中删除对应的
                keyIte.remove();
            }
        }

    }


    /**
     * Finish fires after a cached or downloaded image is set; failed fires only when a download
     * yields no file name.
     */
    public interface OnImageLoadCallback {
        void onImageLoadFinish();

        void onImageLoadFailed();
    }

    /**
     * Only one load is tracked: a later loadImageWithUrl replaces both callback and view, so a
     * download still running reports to the newer ones.
     */
    private static OnImageLoadCallback callback;

    private static WeakReference<ImageView> viewRef;

    /**
     * A collected view or empty URL returns without any callback.
     */
    public static void loadImageWithUrl(ImageView receiveView, String urlStr, OnImageLoadCallback callback1) {
        callback = callback1;
        viewRef = new WeakReference<>(receiveView);
        displayImage(urlStr);
    }

    /**
     * Clears only the callback; a pending download then finishes without notifying, and the view
     * reference and cache remain.
     */
    public static void realse() {
        callback = null;
    }
}
