package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型和信号强度
 */
public class NetworkTypeUtil {
    /**
     * The mobile signal in dBm, kept up to date by the listener getCurrentNetDBM registers.
     */
    public static int level;

    private NetworkTypeUtil() {
    }

    static class NetworkTypeUtilHolder {
        private static NetworkTypeUtil instance = new NetworkTypeUtil();
    }

    public static NetworkTypeUtil getInstance() {
        return NetworkTypeUtilHolder.instance;
    }

    /**
     * "WIFI", "2G", "3G", "4G" or "UNKNOWN" (no network, or another type).
     */
    public String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "3G";
            }
        }
        return "UNKNOWN";
    }

    /**
     * RSSI of the current Wi-Fi connection in dBm.
     */
    public int getRssi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getRssi();
    }

    /**
     * 监听手机信号强度
     */
    public void getCurrentNetDBM(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // GSM reports asu (0 to 31, 99 if unknown): dBm = 2 * asu - 113. CDMA reports dBm directly.
                if (!signalStrength.isGsm()) {
                    level = signalStrength.getCdmaDbm();
                } else if (signalStrength.getGsmSignalStrength() != 99) {
                    level = 2 * signalStrength.getGsmSignalStrength() - 113;
                }
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
}
