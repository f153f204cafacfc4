package www.yiba.com.analytics.upload;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.yiba.com.analytics.http.HttpClient;
import www.yiba.com.analytics.http.HttpResponse;
import www.yiba.com.analytics.util.DeviceInfo2;
import www.yiba.com.analytics.util.Logger;

/**
 * Posts the MAC addresses found on the LAN, with this device's id, to the MAC report host.
 */
public class MacInfoUploader {

    private static MacInfoUploader instance = new MacInfoUploader();
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MacInfoUploader getInstance() {
        return instance;
    }

    public void start(Context context, JSONArray macs) {
        final JSONObject body = new JSONObject();
        try {
            body.put("androidUuid", DeviceInfo2.getUuid(context));
            body.put("macs", macs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AsyncTask<String, Integer, HttpResponse>() {
            @Override
            protected HttpResponse doInBackground(String... params) {
                HttpResponse res = HttpClient.post("https://online.example/sdk/online/mac", body.toString(), null);
                Logger.error("lena online: 上传结果 " + res.getStatus() + " " + res.getBody());
                return res;
            }
        }.executeOnExecutor(executor, "");
    }
}
