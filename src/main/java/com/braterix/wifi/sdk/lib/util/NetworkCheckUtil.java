/*
 * Combines a Wi-Fi connection test and a network-type code, both read from the application
 * context, into one yes/no answer; a null context answers false without either check.
 */
package com.braterix.wifi.sdk.lib.util;

import android.content.Context;

public class NetworkCheckUtil {

    public static boolean isConnectedToPreferredNetwork(Context context) {
        if (context == null) return false;
        boolean isWifiConnected = ConnectedWifiUtil.isWifiConnected(context.getApplicationContext());
        int networkType = NetworkTypeUtils.getNetworkType(context.getApplicationContext());
        // requires a WiFi connection and a network type of 1 or 4
        boolean isPreferred = isWifiConnected && (networkType == 1 || networkType == 4);
        return isPreferred;
    }

}
