package com.braterix.wifi.sdk.lib.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;
import androidx.fragment.app.FragmentActivity;

import com.braterix.wifi.WifiUtils;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

import java.util.List;

public class ConnectedWifiUtil {

    public static boolean isWifiConnected(Context context) {
        return WifiUtils.isWifiConnected(context);
    }

    public static List<ScanResult> getScanResults(Context context) {
        return WifiUtils.getWifiManager(context).getScanResults();
    }

    /**
     * Removes the saved configurations of the network (matched by SSID, as the list tells saved
     * networks) and saves the list; false when none was removed.
     */
    public static boolean forgetWifi(Context context, WifiEntry wifi) {
        WifiManager wifiManager = WifiUtils.getWifiManager(context);
        boolean removed = false;
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            if (("\"" + wifi.ssid + "\"").equals(config.SSID) && wifiManager.removeNetwork(config.networkId)) {
                removed = true;
            }
        }
        return removed && wifiManager.saveConfiguration();
    }

    /**
     * Before the list page shares the current network: the soft keyboard is put away.
     */
    public static void prepareShare(FragmentActivity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
