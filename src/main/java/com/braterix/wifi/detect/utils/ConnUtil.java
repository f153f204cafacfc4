package com.braterix.wifi.detect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.braterix.conncountlib.utils.WIFIConnectCountUtil.DeviceInfo;

import java.util.List;

/**
 * The connected Wi-Fi as the detect page sees it; the BSSID and this device's entry are those of
 * com.braterix.conncountlib.utils.ConnUtil.
 */
public class ConnUtil {

    public static com.braterix.conncountlib.utils.ConnUtil getInstance() {
        return com.braterix.conncountlib.utils.ConnUtil.getInstance();
    }

    public static String getCurWifiBssid(Context context) {
        return com.braterix.conncountlib.utils.ConnUtil.getInstance().getCurWifiBssid(context);
    }

    public static DeviceInfo getMyDevice(Context context) {
        return com.braterix.conncountlib.utils.ConnUtil.getInstance().getMyDevice(context);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID without the quotes WifiInfo puts around it.
     */
    public static String getCurWifiSsid(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        return info == null ? null : info.getSSID().replace("\"", "");
    }

    public static int getCurNetworkId(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /**
     * A saved network with no key management and no WEP key is open.
     */
    public static boolean isOpenWifi(Context context, int networkId) {
        List<WifiConfiguration> configs = wifiManager(context).getConfiguredNetworks();
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            if (config.networkId == networkId) {
                return config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)
                        && (config.wepKeys == null || config.wepKeys[0] == null);
            }
        }
        return false;
    }

    public static boolean isWifiEnable(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    public static boolean isWiFiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static void openWifi(Context context) {
        wifiManager(context).setWifiEnabled(true);
    }
}
