/*
 * Times a Wi-Fi connection and keeps the result per BSSID in a JSON array string stored through
 * SPUtil under KEY_DELAY. startPull records the start time and its formatted createTime, and
 * lazily obtains the WifiManager and date format. stopPull reads the current connection and, for a
 * valid BSSID, hands the elapsed milliseconds to handleEvent. handleEvent rewrites that BSSID's
 * entry or appends a new one, then stores the whole array again. readFromFile and remove read and
 * clear the stored array.
 */
package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YibaDelayStatistics {
    /**
     * Changing this key string would leave previously stored delay data unreadable by
     * readFromFile.
     */
    public static final String KEY_DELAY = "dealyInfo";
    /**格式化字符串*/
    public static final String DATA_FORMAT = "yyyy-MM-dd HH:mm";

    private String createTime = "";
    private SimpleDateFormat sdf;
    private WifiManager wm;
    private long startTime;
    static class SingleHolder{
        private static YibaDelayStatistics instance = new YibaDelayStatistics();
    }

    private YibaDelayStatistics() {
    }

    public static YibaDelayStatistics getInstance(){
        return SingleHolder.instance;
    }


    private void startPull(Context context) {
        if (context == null){
            return ;
        }
        if (wm == null) {
            wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (sdf == null) {
            sdf = new SimpleDateFormat(DATA_FORMAT);
        }
        startTime = System.currentTimeMillis();
        createTime = getRequestDate(startTime);
    }

    private void stopPull(Context context) {
        // wm is assigned only in startPull, so stopPull needs a prior startPull with a non-null
        // context.
        WifiInfo wi = wm.getConnectionInfo();
        if (wi != null) {
            String bssid = wi.getBSSID();
            // Empty BSSIDs and the all-zero address are rejected, so no entry is written for them.
            if (isValid(bssid)){
                String ssid = wi.getSSID();
                long delay = System.currentTimeMillis() - startTime;
                try {
                    handleEvent(context,ssid,bssid,delay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isValid(String bssid) {
        if (TextUtils.isEmpty(bssid) || "00:00:00:00:00:00".equals(bssid)){
            return false;
        }
        return true;
    }

    /**
     * An empty stored string starts a new array; otherwise the first entry with the same bssid is
     * updated in place and the loop stops, or else a new entry is appended. An updated entry gets
     * delay as a number, while createData writes it as a string. Malformed stored text throws
     * JSONException, which stopPull prints, and nothing is written.
     */
    private void handleEvent(Context context,String ssid,String bssid,long delay) throws JSONException {
        if (context == null){
            return;
        }
        JSONArray array = null;
        String dealyInfo = readFromFile(context);
        if (!"".equals(dealyInfo)){
            array = new JSONArray(dealyInfo);
            boolean storeBssid = false;
            for (int index = 0; index < array.length(); index++) {
                JSONObject temp = array.getJSONObject(index);
                if (bssid.equals(temp.getString("bssid"))) {
                    storeBssid = true;
                    temp.put("delay", delay);
                    temp.put("ssid", format(ssid));
                    temp.put("wifiType", getWifiType(bssid));
                    temp.put("createtime", createTime);
                    break;
                }
            }
            if (!storeBssid) {
                array.put(createData(ssid, bssid, delay));
            }

        }else {
            array = new JSONArray();
            array.put(createData(ssid, bssid, delay));
        }
        writeToFile(context, array.toString());
    }

    private JSONObject createData(String ssid, String bssid, long delay) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("delay", delay + "");
        json.put("ssid", format(ssid));
        json.put("bssid", bssid);
        json.put("wifiType", getWifiType(bssid));
        json.put("createtime", createTime);
        return json;
    }

    /**
     * Strips one pair of surrounding double quotes, so an SSID reported as "Home" with its quote
     * characters becomes Home; strings shorter than two characters are returned as they are.
     */
    private String format(String str) {
        if (TextUtils.isEmpty(str)){
            return "";
        }
        int length = str.length();
        if (length < 2){

        }else if ("\"".equals(str.substring(0, 1)) && "\"".equals(str.substring(length - 1, length))){
            str = str.substring(1, length - 1);
        }
        return str;
    }

    private String getRequestDate(long startTime) {
       return  sdf.format(startTime);
    }

    /**
     * A BSSID whose scan result has security code 0 (OPEN) gives "open"; any other security, or a
     * BSSID missing from the current scan list, gives "my".
     */
    private String getWifiType(String bssid) {
        List<ScanResult> list = wm.getScanResults();
        for (ScanResult wifi : list) {
            if (TextUtils.equals(wifi.BSSID, bssid)) {
                return (WifiUtils.getSecurity(wifi) == 0) ? "open" : "my";
            }
        }
        return "my";
    }


    private void writeToFile(Context context, String text) {
        SPUtil.put(context.getApplicationContext(),KEY_DELAY, text);
    }

    public void remove(Context context) {
        if (context == null){
            return;
        }
        SPUtil.remove(context.getApplicationContext(),KEY_DELAY);
    }
    /**
     * 从文件读取
     */
    public String readFromFile(Context context) {
        // A null context yields "", which handleEvent treats the same as no stored data.
        if (context != null) {
            return (String) SPUtil.get(context.getApplicationContext(), KEY_DELAY, "");
        } else {
            Log.e("WifiApi", "context can not be null");
            return "";
        }
    }
}
