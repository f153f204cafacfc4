package com.braterix.conncountlib.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public interface Callback {
        void ok(String content);

        void fail();
    }

    /**
     * Downloads url into the file at path on a new thread; the callback runs on that thread with
     * the path.
     */
    public static void downloadFile(final String url, final String path, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    copy(connection.getInputStream(), new FileOutputStream(path));
                } catch (Exception e) {
                    callback.fail();
                    return;
                } finally {
                    if (connection != null) connection.disconnect();
                }
                callback.ok(path);
            }
        }).start();
    }

    /** Copies in to out and closes both. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }
}
