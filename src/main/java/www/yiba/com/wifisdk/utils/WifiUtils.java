/*
 * Loads the native library yibawifisdk-lib in a static initializer and exposes Java entry points
 * to its native functions for connecting to Wi-Fi, reporting connection outcomes and uploading
 * Wi-Fi data. Most native methods are private and are reached through a same-named overload with
 * an extra trailing int that is not forwarded. That overload calls the native method only when
 * isLoadSuccess is true, and otherwise logs an error and, where a value is expected, returns
 * false, "" or null. The singleton's init runs jniInit and creates the PostHander; resume uses it
 * to schedule a delayed searchWiFi, and pause cancels it.
 */
package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.List;

public class WifiUtils {
    //无密码
    private static final int OPEN = 0;
    //WEP密码
    private static final int WEP = 1;
    /**
     * The codes 0 to 4 match the positions in WIFI_TYPES, so a result of getRealWifiType or
     * getSecurity can index that array; for example PSK (2) selects "PSK".
     */
    private static final int PSK = 2;
    private static final int EAP = 3;
    public static final int IEEE8021X = 4;
    //安全协议类型
    public static final String[] WIFI_TYPES = {"Open", "WEP", "PSK", "EAP", "IEEE8021X"};
    private static final String BROADCAST_STATUS = "BROADCAST_STATUS";
    //正在连接的WiFi
    static ScanResult s_connectingSR;
    //正在连接的WiFi密码
    static String s_rcd_pwd;
    public static int s_curNetworkId = -1;
    //终止自动获取密码标志
    public static boolean s_abortGetPwd = false;

    public static String s_SDK_VERSION = "2.2.1";
    public static String s_logSwitch = "";
    protected static boolean isNeedReconnect = false;
    private static PostHander postHander;
    /**
     * The static initializer overwrites this before any method can run, and every native wrapper
     * reads it to decide whether to call into the library.
     */
    private static boolean isLoadSuccess = true;

    static {
        // Catching Throwable rather than Exception is what covers UnsatisfiedLinkError, which is
        // an Error. A missing or incompatible library therefore leaves the class usable with
        // isLoadSuccess false instead of failing class initialization.
        try {
            System.loadLibrary("yibawifisdk-lib");
            isLoadSuccess = true;
        } catch (Throwable e) {
            isLoadSuccess = false;
            e.printStackTrace();
        }
    }

    private static native boolean commitWifi(Context context, ScanResult scanResult1, String wifiString);

    /**
     * 反馈wifi密码
     *
     * @param scanResult
     * @param wifiString
     * @param index
     */
    public static boolean commitWifi(Context context, ScanResult scanResult, String wifiString, int index) {
        // The trailing index is not passed on, and a false result cannot tell a missing library
        // from a native failure except through the log line.
        if (isLoadSuccess)
            return commitWifi(context, scanResult, wifiString);
        Log.e("WiFi_SDK", "Load so file exception.");
        return false;
    }

    /**
     * 上报握手信息
     *
     * @param context
     */
    private static native void connectFailed(Context context);

    private static void connectFailed(Context context, int i) {
        if (isLoadSuccess)
            connectFailed(context);
        else
            Log.e("WiFi_SDK", "Load so file exception.");
    }

    private static native void connectSuccess(Context context);

    private static void connectSuccess(Context context, int i) {
        if (isLoadSuccess)
            connectSuccess(context);
        else
            Log.e("WiFi_SDK", "Load so file exception.");
    }

    /**
     * 带密码连接wifi(不带密码传  "")
     *
     * @param sr         wifi信息
     * @param wifiString 密码
     */
    public static void connectWifi(Context context, ScanResult sr, String wifiString) {
        isNeedReconnect = false;
        // A null context makes the call a no-op, but sr must be non-null because its BSSID is read
        // below.
        if (context != null) {
            // The target and password are kept in package-visible statics before the native call,
            // so code elsewhere in the package can refer to the attempt in progress;
            // connectEAPInit also writes s_connectingSR.
            s_connectingSR = sr;
            s_rcd_pwd = wifiString;
            WifiBus.sCachePreStartBssid = sr.BSSID;
            if (isLoadSuccess) {
                connectWifi2(context, sr, wifiString, WifiBus.getInstance());
            } else {
                Log.e("WiFi_SDK", "Load so file exception.");
            }
        }
    }

    private static native void connectWifi2(Context context, ScanResult scanResult, String wifiString, WifiBus wifiBus);

    //标记需要重连后重新连接
    public static void reConnectWifi(Context context, ScanResult sr, String wifiString) {
        isNeedReconnect = true;
        connectWifi(context, sr, wifiString);
    }

    /**
     * Returns "" for null or empty input, returns text already wrapped in double quotes unchanged,
     * and otherwise adds quotes, so MyNet becomes "MyNet". A lone double-quote character counts as
     * already quoted because it is both the first and the last character.
     */
    private static String convertToQuotedString(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        int lastPos = str.length() - 1;
        if (lastPos < 0 || (str.charAt(0) == '"' && str.charAt(lastPos) == '"'))
            return str;
        return "\"" + str + "\"";
    }

    private static native void searchWiFi(Context context);

    /**
     * 请求wifi上传
     */
    public static void searchWiFi(Context context, int i) {
        if (isLoadSuccess)
            searchWiFi(context);
        else
            Log.e("WiFi_SDK", "Load so file exception.");
    }

    /**
     * 返回上报的数据
     */
    private static native String getText(Context context);

    protected static String getText(Context context, int i) {
        if (isLoadSuccess)
            return getText(context);
        Log.e("WiFi_SDK", "Load so file exception.");
        return "";
    }

    public static WifiUtils getInstance() {
        return SingleHolder.wifiUtils;
    }

    protected static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private WifiUtils() {
    }

    /**
     * matches() must cover the whole string, so only exactly 64 hexadecimal characters, in either
     * case, pass.
     */
    private static boolean isHex(String key) {
        return key.matches("[0-9A-Fa-f]{64}");
    }

    private static boolean isHexWepKey(String wepKey) {
        final int len = wepKey.length();
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }
        return isHex(wepKey);
    }

    @Deprecated
    private static native int shareWithIntegral(Context context, ScanResult scanResult, String wifiString, int i);

    private static native boolean up(Context context, String wifiString);

    /**
     * 上报wifi连接日志
     *
     * @param wifiString
     */
    protected static boolean up(Context context, String wifiString, int i) {
        if (isLoadSuccess)
            return up(context, wifiString);
        Log.e("WiFi_SDK", "Load so file exception.");
        return false;
    }

    /**
     * Scans WIFI_TYPES from the last entry back, so the highest matching index wins:
     * "[WPA2-EAP-CCMP][ESS]" yields 3 and "[WPA2-PSK-CCMP][ESS]" yields 2. The match is
     * case-sensitive, and capabilities naming none of the types, such as "[ESS]", fall through to
     * 0, the Open index.
     */
    public static int getRealWifiType(ScanResult scanResult) {
        int i;
        for (i = WIFI_TYPES.length - 1; i >= 0; --i) {
            if (scanResult.capabilities.contains(WIFI_TYPES[i]))
                return i;
        }
        return 0;
    }

    /**
     * 通过ScanResult返回SECURITY安全标志
     *
     * @param sr wifi信息
     * @return ScanResult的安全标志
     */
    public static int getSecurity(ScanResult sr) {
        // Checks run on the lower-cased string in the order wep, psk, eap, so a string containing
        // both PSK and EAP reports PSK; this overload never returns IEEE8021X.
        String cap = sr.capabilities.toLowerCase();
        if (cap.contains("wep")) {
            return WEP;
        } else if (cap.contains("psk")) {
            return PSK;
        } else if (cap.contains("eap")) {
            return EAP;
        }
        return OPEN;
    }

    //android.net.wifi.WifiConfiguration
    public static int getSecurity(WifiConfiguration config) {
        // PSK key management takes priority, and WPA_EAP and IEEE8021X are both folded into EAP.
        // Only after those checks does a non-null first WEP key mean WEP, and wepKeys itself must
        // not be null.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return EAP;
        }
        return (config.wepKeys[0] != null) ? WEP : OPEN;
    }

    protected void sendBroadcastMsg(Context context, int index) {
    }

    private static native boolean shareWifi(Context context, ScanResult scanResult1, String wifiString, int i);

    /**
     * 带密码上传wifi
     */
    public static boolean shareWifi(Context context, ScanResult scanResult, String wifiString, int flag, int index) {
        if (isLoadSuccess)
            return shareWifi(context, scanResult, wifiString, flag);
        Log.e("WiFi_SDK", "Load so file exception.");
        return false;
    }

    private boolean sk_connectWifi(WifiManager wm, int networkId) {
        boolean ret = true;
        if (networkId >= 0) {
            try {
                Class cls = Class.forName("android.net.wifi.WifiManager");
                if (Build.VERSION.SDK_INT >= 17) {//4.2
                    Method methodConnect = cls.getMethod("connect", int.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
                    methodConnect.invoke(wm, networkId, null);

                } else if (Build.VERSION.SDK_INT >= 16) {//jelly bean 4.1
                    ret = false;
                } else if (Build.VERSION.SDK_INT >= 14) {//4.0
                    Method methodConnect = cls.getMethod("connectNetwork", int.class);
                    methodConnect.invoke(wm, networkId);
                } else {//14之前
                    ret = false;
                }
            } catch (Throwable e) {
                ret = false;
            }
            return ret;
        } else {
            return false;
        }
    }

    /**
     * jniInit runs first, and then PostHander is created. Its implicit Handler super-constructor
     * binds it to the calling thread's Looper, so init has to be called on a thread that has one.
     * WifiStatusHandler is started with the application context.
     */
    public void init(Context context) {
        jniInit(context, 0);
        postHander = new PostHander(context);
        WifiStatusHandler.getInstance().onCreate(context.getApplicationContext());
        NetworkTypeUtil.getInstance().getCurrentNetDBM(context);
    }

    private static native boolean unshareWifi(Context context, ScanResult scanResult1, String wifiString);

    /**
     * 上报取消上传
     */
    public static boolean unshareWifi(Context context, ScanResult scanResult, String wifiString, int i) {
        if (isLoadSuccess)
            return unshareWifi(context, scanResult, wifiString);
        Log.e("WiFi_SDK", "Load so file exception.");
        return false;
    }

    private static native boolean upCacheWifi(Context context, String wifiString, int i);

    /**
     * 更新SDK的Json串以及是否上传标志
     *
     * @param wifiString 上传的Json串
     * @param index
     * @return true, 成功; false, 失败
     */
    public static boolean upCacheWifi(Context context, String wifiString, int index, int i) {
        if (isLoadSuccess)
            return upCacheWifi(context, wifiString, index);
        Log.e("WiFi_SDK", "Load so file exception.");
        return false;
    }

    /**
     * 免费WiFi上传
     *
     * @return 上传结果, 1:成功
     */
    private static native String uploadTjFree(Context context, String json);

    /**
     * YibaFreeStatistics treats only "1" as a successful upload, so the "" returned without the
     * library leaves its stored data in place.
     */
    public static String uploadTjFree(Context context, String json, int i) {
        if (isLoadSuccess)
            return uploadTjFree(context, json);
        Log.e("WiFi_SDK", "Load so file exception.");
        return "";
    }

    /**
     * 免费WiFi的bssid列表
     */
    private static native List<String> getFreeBssids(Context context, String tag, int type);

    /**
     * Returns null, not an empty list, when the library did not load, so callers must check for
     * null.
     */
    public static List<String> getFreeBssids(Context context, String tag, int type, int i) {
        if (isLoadSuccess)
            return getFreeBssids(context, tag, type);
        Log.e("WiFi_SDK", "Load so file exception.");
        return null;
    }

    static class SingleHolder {
        private static WifiUtils wifiUtils = new WifiUtils();
    }

    /**
     * 获取列表
     *
     * @return List<ScanResult>
     */
    public List<ScanResult> getScanResults(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getScanResults();
    }

    /**
     * Stops location updates and removes any pending message 0, so an upload scheduled by resume
     * does not fire; before init, postHander is null and only location is stopped.
     */
    public void pause() {
        LocationApi.onStopLocation();
        if (postHander != null){
            postHander.removeMessages(0);
        }
    }

    /**
     * Removing message 0 before sending keeps at most one pending message, so repeated resume
     * calls restart the 5000 ms delay rather than queuing several uploads.
     */
    public void resume(Context context) {
        LocationApi.getLocationWithGPS(context);
        if (postHander != null){
            postHander.removeMessages(0);
            postHander.sendEmptyMessageDelayed(0, 5 * 1000);
        }
    }
    /**
     * Keeps the application context behind a SoftReference and, on each message, starts a worker
     * thread that calls searchWiFi off the handler's thread. isPost is set true only once a worker
     * starts running and is cleared when it ends; a message handled while it is true starts no
     * thread.
     */
    private static class PostHander extends Handler{
        private SoftReference<Context> softReference;
        private boolean isPost = false;
        public PostHander(Context context) {
            this.softReference = new SoftReference<Context>(context.getApplicationContext());
        }

        @Override
        public void handleMessage(Message msg) {
            if (!isPost){
                new Thread(){
                    @Override
                    public void run() {
                        isPost = true;
                        Context context = softReference.get();
                        if (context != null){
                            WifiUtils.searchWiFi(context,0);
                        }
                        isPost = false;
                    }
                }.start();
            }

        }
    }

    private static native void jniInit(Context context);

    private static void jniInit(Context context, int i) {
        if (isLoadSuccess)
            jniInit(context);
        else
            Log.e("WiFi_SDK", "Load so file exception.");
    }

    private static native void removeText(Context context);

    protected static void removeText(Context context, int i) {
        if (isLoadSuccess)
            removeText(context);
        else
            Log.e("WiFi_SDK", "Load so file exception.");
    }

    private static native void setText(Context context, String text);

    protected static void setText(Context context, String text, int i) {
        if (isLoadSuccess) {
            Log.e("SK","context:" + (context == null));
            setText(context, text);
        }else {
            Log.e("WiFi_SDK", "Load so file exception.");
        }
    }

    /**
     * True only when both the app's targetSdkVersion and the device's API level are at least 23
     * (M); for example, a device on API 26 with targetSdkVersion 22 gives false.
     */
    public static boolean isApiMore23(Context context) {
        int version = Build.VERSION.SDK_INT;
        int targetSdkVersion = context.getApplicationContext().getApplicationInfo().targetSdkVersion;

        return targetSdkVersion >= Build.VERSION_CODES.M && version >= 23;
    }

    /**
     * Each call starts a new thread for the native report so the caller is not blocked; the
     * context is captured and used on that thread.
     */
    public void connFailed(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectFailed(context, 0);
            }
        }).start();
    }

    protected void connSuccess(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectSuccess(context, 0);
            }
        }).start();
    }

    /**
     * EAP认证前，记录在YibaStatistics
     *
     * @param sr
     */
    public void connectEAPInit(ScanResult sr) {
        // Records the network without touching s_rcd_pwd, which keeps the password from any
        // earlier connectWifi, then initializes YibaStatistics and sets its cwp field to "01".
        s_connectingSR = sr;
        YibaStatistics.getInstance();
        YibaStatistics.init();
        YibaStatistics.getStsObject().setCwp("01");
    }
}
