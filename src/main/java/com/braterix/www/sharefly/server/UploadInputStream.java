package com.braterix.www.sharefly.server;

import android.os.Handler;
import android.os.Looper;

import com.braterix.utils.StringUtils;
import com.braterix.www.sharefly.utils.RxBus;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file a member downloads from this device's server, read as it goes out: posts the sending's
 * progress on the RxBus tag "upload" (the JSON of "download", with direct 1), from the response's
 * headers (toname, toavatar, toip of the member, filename, filepath, Content-Length). Closed before
 * the end, the sending is failed (status 1). The posts go out on the main thread, where the
 * history changes its list.
 */
public class UploadInputStream extends FilterInputStream {

    private JSONObject info = new JSONObject();
    private long total;
    private long done;
    private int percent = -1;

    public UploadInputStream(InputStream in, Properties header) {
        super(in);
        total = Long.parseLong(header.getProperty("Content-Length"));
        try {
            info.put("toname", header.getProperty("toname")).put("toavatar", header.getProperty("toavatar"))
                    .put("toip", header.getProperty("toip")).put("filename", header.getProperty("filename"))
                    .put("filepath", header.getProperty("filepath")).put("filesize", total).put("direct", 1)
                    .put("msgId", StringUtils.md5(header.getProperty("filepath") + header.getProperty("toip") + System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(0);
    }

    private void post(int status) {
        int now = total > 0 ? (int) (done * 100 / total) : 100;
        if (now == percent && status == 0) {
            return;
        }
        percent = now;
        final String json;
        try {
            json = info.put("fileprocess", now).put("status", status).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RxBus.get().post("upload", json);
            }
        });
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = super.read(b, off, len);
        if (read > 0) {
            done += read;
            post(0);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (done < total) {
            post(1);
        }
    }
}
