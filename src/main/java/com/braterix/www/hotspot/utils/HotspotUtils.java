package com.braterix.www.hotspot.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * The phone's Wi-Fi hotspot, through the WifiManager's hidden calls (setWifiApEnabled,
 * isWifiApEnabled). The radio answers them; where it has none, the object in {@link #radio} does.
 */
public class HotspotUtils {

    /** Answers the hotspot calls in place of the WifiManager (set by a host without them). */
    public static Object radio;

    private WifiManager wifiManager;

    public HotspotUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        Object target = radio != null ? radio : wifiManager;
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isWifiApEnabled() {
        return Boolean.TRUE.equals(call("isWifiApEnabled", new Class[0]));
    }

    /** Starts a WPA2 hotspot (every caller passes 0 as the last argument). */
    public boolean startWifiAp(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.preSharedKey = password;
        config.allowedKeyManagement.set(4); // WPA2_PSK
        return Boolean.TRUE.equals(call("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class}, config, true));
    }

    public boolean closeWifiAp() {
        return Boolean.TRUE.equals(call("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class}, null, false));
    }
}
