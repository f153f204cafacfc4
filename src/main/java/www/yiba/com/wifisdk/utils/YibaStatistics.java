package www.yiba.com.wifisdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YibaStatistics {

    private static YibaStatistics yibaStatistics = new YibaStatistics();

    protected static String uuid;

    private static long startGetPwdTime;

    private static long startConnTime;

    protected static WifiRd.WclBean wclBean;

    private YibaStatistics() {
    }

    protected static YibaStatistics getInstance() {
        return yibaStatistics;
    }


    /**
     * 初始化
     */
    protected static void init() {
        // A previous record that never got a final code (5, 3 or 4) is flagged on the new record
        // as isEndLast.
        boolean isEndLast = false;
        if (wclBean != null && !wclBean.isFinish) {
            isEndLast = true;
        }
        wclBean = new WifiRd.WclBean();
        wclBean.isEndLast = isEndLast;
        // remark1 holds the start time in epoch milliseconds as text.
        wclBean.setRemark1(System.currentTimeMillis()+"");
    }

    /**
     * 网络请求结束
     */
    protected static void endGetPwd() {
        if (wclBean != null) {
            long endGetPwdTime = System.currentTimeMillis();
            // Elapsed time since startGetPwd, cast to int milliseconds.
            long getPwdTime = endGetPwdTime - startGetPwdTime;
            wclBean.setGpt((int) getPwdTime);
        }
    }

    /**
     * 开始尝试连接
     */
    protected static void startConnect() {
        if (wclBean != null) {
            startConnTime = System.currentTimeMillis();
        }
    }

    /**
     * 连接结束
     */
    protected static void endConnect() {
        // Once a final code has been added, the connect time is no longer overwritten.
        if (wclBean != null && !wclBean.isFinish) {
            long endConnTime = System.currentTimeMillis();
            // Measured from the last startConnect call.
            long connecTime = endConnTime - startConnTime;
            wclBean.setCwt((int) connecTime);
        }
    }

    /**
     * 连接核心状态
     *
     * @param code
     */
    protected static void addCwp(int code) {
        if (wclBean != null) {
            // Codes 5, 3 and 4 end the attempt, which freezes cwt in endConnect.
            if (code == 5
                    || code == 3
                    || code == 4) {
                wclBean.isFinish = true;
            }
            String s = wclBean.getCwp();
            if (s == null) {
                s = "";
            }
            // Codes are joined with no separator, so codes 1, 2 then 5 give "125".
            s = s + code;
            wclBean.setCwp(s + "");
        }
    }

    /**
     * 连接辅助状态
     *
     * @param code
     */
    protected static void addWcwp(int code) {
        if (wclBean != null) {
            String s = wclBean.getWcwp();
            if (s == null) {
                s = "";
            }
            // Same digit-joining as cwp; these codes never end the attempt.
            s = s + code;
            wclBean.setWcwp(s + "");
        }
    }

    /**
     * 收集连接相关的数据
     *
     * @param ss
     * @param bs
     * @param p
     * @param sg
     * @param ect
     * @param wt
     */
    protected static void collectWcl(String ss, String bs, String p, int sg, int ect, String wt) {
        // A null string argument is stored as the text "null" because of the + "" concatenation.
        if (wclBean != null) {
            wclBean.setSs(ss + "");
            wclBean.setBs(bs + "");
            wclBean.setP(p + "");
            wclBean.setSg(sg);
            wclBean.setEct(ect);
            wclBean.setWt(wt + "");
            wclBean.setOv(android.os.Build.VERSION.RELEASE + "");
            wclBean.setOvc(android.os.Build.VERSION.SDK_INT);
            wclBean.setSdkVersion(WifiUtils.s_SDK_VERSION);
        }
    }

    protected static WifiRd.WclBean getStsObject() {
        return wclBean;
    }

    public static String getUniqueId(Context context) {
        if (context == null) {
            return "";
        }
        // Lookup order is stored id, then the device UUID, then a random UUID; only the random one
        // is persisted.
        String id = (String) SPUtil.get(context, "id", "");
        if ("".equals(id)) {
            // The device UUID is rebuilt on every call and returns "" without the phone-state
            // permission.
            String deviceUUID = YibaStatistics.getDeviceUUID(context.getApplicationContext());
            id = deviceUUID;
        }

        if ("".equals(id)) {
            id = java.util.UUID.randomUUID().toString();
            SPUtil.put(context.getApplicationContext(),"id",id);
        }
        return id;
    }

    /**
     * 获取UUID
     * @param context
     * @return
     */
    public static String getDeviceUUID(Context context) {



        // Without READ_PHONE_STATE the empty string is returned, which makes getUniqueId fall back
        // to a random UUID.
        if (ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return "";
        }
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // The "" + prefix turns a null id into the text "null" rather than throwing, so hashCode
        // is safe to call.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        // Most significant bits come from the Android id hash, least significant bits from the
        // device id hash shifted into the top 32 bits OR'd with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uuid = deviceUuid.toString();
        return uuid;
    }







    /**
     * 获取UUID
     * @param androidId
     * @param tmDevice
     * @param tmSerial
     * @return
     */
    public static String getAndroidUUID(String androidId,String tmDevice,String tmSerial) {


        // If any part is empty, the raw Android id is used as the uuid and also stored in the
        // static field.
        if(TextUtils.isEmpty(tmSerial) || TextUtils.isEmpty(androidId)||TextUtils.isEmpty(tmDevice)){
            uuid = androidId;
            return uuid;
        }
        UUID uuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        // The static uuid set here is what save adds to each cache key.
        YibaStatistics.uuid = uuid.toString();
        return YibaStatistics.uuid;
    }


    /**
     * 缓存
     */
    protected void save(Context context) {
        if (wclBean != null && context != null) {
            /**
             * 国家
             */
            Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;
            // remark2 carries the country code of the current locale, not the language.
            String language = locale.getCountry();
            //设置国家
            wclBean.setRemark2(language + "");
            //设置包名
            wclBean.setPackageName(context.getPackageName() + "");
            String cache = WifiUtils.getText(context.getApplicationContext(), 0);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gpt", wclBean.getGpt());
                jsonObject.put("cwt", wclBean.getCwt());
                jsonObject.put("ss", wclBean.getSs());
                jsonObject.put("bs", wclBean.getBs());
                jsonObject.put("p", wclBean.getP());
                jsonObject.put("sg", wclBean.getSg());
                jsonObject.put("ect", wclBean.getEct());
                jsonObject.put("wt", wclBean.getWt());
                jsonObject.put("ov", wclBean.getOv());
                jsonObject.put("ovc", wclBean.getOvc());
                jsonObject.put("cwp", wclBean.getCwp());
                jsonObject.put("wcwp", wclBean.getWcwp());
                jsonObject.put("uwc", wclBean.getUwc());
                jsonObject.put("remark1", wclBean.getRemark1());
                jsonObject.put("nt", wclBean.getNt());
                jsonObject.put("csg", wclBean.getCsg());
                jsonObject.put("remark2", wclBean.getRemark2());
                jsonObject.put("packageName", wclBean.getPackageName());
                jsonObject.put("sdkVersion", wclBean.getSdkVersion());
                JSONObject object = null;
                // With no cache a new wrapper is started; otherwise the record is appended to the
                // existing "wifiInfos" array.
                if (TextUtils.isEmpty(cache)) {
                    object = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);
                    object.put("wifiInfos", jsonArray);
                } else {
                    object = new JSONObject(cache);
                    object.getJSONArray("wifiInfos").put(jsonObject);
                }
                // The key is the current time in milliseconds, a plus sign and the static uuid,
                // replacing any earlier "uuid" value.
                String id = System.currentTimeMillis() + "+" + uuid;
                object.put("uuid", id);
                String cacheJson = object.toString();
                // The cache is written only when this key is not already present in the old text.
                if (!cache.contains(id)) {
                    WifiUtils.setText(context.getApplicationContext(), cacheJson, 0);
                }
                // The record is cleared only after a successful build, so each record is saved at
                // most once; on a JSONException it stays in place.
                wclBean = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取WIFI请求密码时的状态
     */
    protected void startGetPwd(Context context) {
        if (wclBean != null) {
            startGetPwdTime = System.currentTimeMillis();

            //设备所连接的网络状态
            String networkType = NetworkTypeUtil.getInstance().GetNetworkType(context);
            wclBean.setNt(networkType);
            // On Wi-Fi csg is the RSSI; for other known network types it is NetworkTypeUtil.level;
            // for UNKNOWN it is left unset.
            if (TextUtils.equals(networkType, "WIFI")) {
                int networkLevel = NetworkTypeUtil.getInstance().getRssi(context);
                wclBean.setCsg(networkLevel);
            } else if (!TextUtils.equals(networkType, "UNKNOWN")) {
                try {
                    WifiRd.WclBean wclBean = getStsObject();

                    if (wclBean != null) {
                        wclBean.setCsg(NetworkTypeUtil.level);
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    protected void up(Context context) {
        // Saving the current record comes first, so the upload includes it.
        synchronized (this) {
            save(context);
            if (context == null) {
                return;
            }
            String cache = WifiUtils.getText(context.getApplicationContext(), 0);
            if (!TextUtils.isEmpty(cache)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the calling thread; the cache is deleted only when the upload
                        // reports success, so a failed upload keeps it for the next call.
                        boolean up = WifiUtils.up(context, cache, 0);
                        if (up) {
                            WifiUtils.removeText(context, 0);
                        }
                    }
                }).start();
            }
        }

    }
}
