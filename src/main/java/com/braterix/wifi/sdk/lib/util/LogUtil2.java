package com.braterix.wifi.sdk.lib.util;

import android.util.Log;

/**
 * Debug log of the SDK; silent unless enabled.
 */
public class LogUtil2 {
    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.d("yiba_wifi_sdk", msg);
        }
    }
}
