package com.braterix.conncountlib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * The current Wi-Fi connection as the device scan sees it.
 */
public class ConnUtil {
    private static ConnUtil instance = new ConnUtil();

    public static ConnUtil getInstance() {
        return instance;
    }

    private WifiInfo getConnectionInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public String getCurWifiBssid(Context context) {
        return getConnectionInfo(context).getBSSID();
    }

    /**
     * This device: its Wi-Fi IP, its model as the host name and its Wi-Fi MAC.
     */
    public WIFIConnectCountUtil.DeviceInfo getMyDevice(Context context) {
        return new WIFIConnectCountUtil.DeviceInfo(WIFIConnectCountUtil.getIPAddress(context), Build.MODEL,
                getConnectionInfo(context).getMacAddress());
    }
}
