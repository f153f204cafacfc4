package www.yiba.com.analytics.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.UUID;

/**
 * The device on its Wi-Fi LAN, for the LAN scan.
 */
public class DeviceUtils {

    /**
     * The Wi-Fi address as a dotted IPv4 string ("0.0.0.0" without a Wi-Fi connection).
     */
    public static String getIpAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        int ip = info == null ? 0 : info.getIpAddress();
        // The int holds the address's bytes lowest first.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * A new id for each scan.
     */
    public static String getScanId(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * This device, as the scan lists the others: its address, its model and its Wi-Fi MAC.
     */
    public static www.yiba.com.analytics.scan.DeviceInfo2 getLocalDevice(Context context) {
        WifiInfo info = wifiInfo(context);
        return new www.yiba.com.analytics.scan.DeviceInfo2(getIpAddress(context), Build.MODEL,
                info == null ? "" : info.getMacAddress());
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
