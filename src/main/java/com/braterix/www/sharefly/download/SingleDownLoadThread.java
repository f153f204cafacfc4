package com.braterix.www.sharefly.download;

import com.braterix.utils.StringUtils;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.manager.MWiFiManager;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.LogUtil;
import com.braterix.www.sharefly.utils.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one file a member offers into savePath, posting its progress on the RxBus tag "download"
 * (JSON: toname, toavatar, toip of the sender, filename, filepath, filesize, fileprocess in percent,
 * status 0, or 1 when it failed, msgId).
 */
public class SingleDownLoadThread extends Thread {

    private URL url;
    private String savePath;
    private JSONObject info = new JSONObject();

    public SingleDownLoadThread(URL url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    private void post(long fileSize, int progress, int status) throws JSONException {
        info.put("filesize", fileSize).put("fileprocess", progress).put("status", status);
        RxBus.get().post("download", info.toString());
    }

    @Override
    public void run() {
        long total = 0;
        int percent = 0;
        try {
            ServerPeopleInfo sender = DatabaseManager.getInstance().getOtherInfo(url.getHost());
            info.put("toname", sender.name).put("toavatar", sender.iconPath).put("toip", url.getHost())
                    .put("filename", new File(savePath).getName()).put("filepath", savePath)
                    .put("msgId", StringUtils.md5(url + savePath + System.currentTimeMillis()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("toip", MWiFiManager.getInstance().getSelfInfo().ip);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                total = connection.getContentLengthLong();
                post(total, 0, 0);
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        post(total, percent, 0);
                    }
                }
                if (percent != 100) {
                    post(done, 100, 0);
                }
            }
        } catch (Exception e) {
            LogUtil.e("download " + url + ": " + e);
            try {
                post(total, percent, 1);
            } catch (JSONException ignored) {
            }
        }
    }
}
