package com.braterix.wifi.sdk.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi radio and the current connection, for the Wi-Fi notification.
 */
public class WifiUtils {

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The signal of rssi on a scale of 0 to numLevels - 1.
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        return WifiManager.calculateSignalLevel(rssi, numLevels);
    }

    public static boolean isWifiEnabled(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public static void enableWifi(Context context) {
        getWifiManager(context).setWifiEnabled(true);
    }

    public static void disableWifi(Context context) {
        getWifiManager(context).setWifiEnabled(false);
    }

    public static WifiInfo getConnectionInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }
}
