package com.braterix.wifi.sdk.lib.util;

import android.content.Context;

import com.braterix.ad.util.AdPrefs;

/**
 * The SDK's preferences: the same "app_config" file as AdPrefs (put and get come from it), so the
 * list reads what the ad code writes.
 */
public class PrefUtil extends AdPrefs {

    public static synchronized void remove(Context context, String key) {
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * Stores true under key.
     */
    public static void markFlag(Context context, String key) {
        put(context, key, true);
    }
}
