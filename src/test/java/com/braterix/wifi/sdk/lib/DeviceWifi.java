package com.braterix.wifi.sdk.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's Wi-Fi as a device sees it: Wi-Fi on, four networks in range ("Home" and "Office"
 * saved, "Cafe" open, "Neighbour" secured) and a connection to "Home".
 */
public class DeviceWifi {
    public static final String[][] NETWORKS = {
            {"Home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]"},
            {"Office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]"},
            {"Cafe", "02:00:00:00:00:03", "[ESS]"},
            {"Neighbour", "02:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]"}};

    public static void connectedToHome() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String[] network : NETWORKS) {
            ScanResult result = new ScanResult();
            result.SSID = network[0];
            result.BSSID = network[1];
            result.capabilities = network[2];
            result.level = -50;
            results.add(result);
        }
        shadowOf(wifiManager).setScanResults(results);
        for (int i = 0; i < 2; i++) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + NETWORKS[i][0] + "\"";
            wifiManager.addNetwork(config);
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(NETWORKS[0][0]);
        shadowOf(info).setBSSID(NETWORKS[0][1]);
        shadowOf(wifiManager).setConnectionInfo(info);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }
}
