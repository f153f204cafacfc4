/*
 * Reads app settings from a JSON object saved in preferences under one key, and decides from Wi-Fi
 * scan results whether any visible SSID contains a configured tag. getFrequency and getMaxCount
 * parse their values once and keep them in a static map until clearCache empties it, so a newly
 * saved config is seen only after clearing. isWiFiTag records its outcome in two boolean
 * preferences that later calls read back. isWiFiTagForService resets one of those preferences
 * before rerunning the check.
 */
package com.braterix.wifi.sdk.lib.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigUtils {
    /**
     * These names are the keys looked up inside the stored JSON config object and also the keys of
     * CACHE_CONFIG.
     */
    private static final String KEY_CONFIG_MAX_COUNT = "BD_MAX_COUNT";
    private static final String KEY_CONFIG_FREQUENCY = "BD_FREQUENCY";
    private static final String KEY_CONFIG_WIFI_TAG = "BD_WIFI_TAG";

    private static final int DEFAULT_CONFIG_MAX_COUNT = 5;
    private static final int DEFAULT_CONFIG_FREQUENCY = 30;

    /**
     * Holds resolved Integer values per config key; the presence of a key, not its value, marks it
     * as resolved, and the map is static and unsynchronized.
     */
    private static final HashMap<String, Object> CACHE_CONFIG = new HashMap<>();

    public static void clearCache() {
        CACHE_CONFIG.clear();
    }

    /**
     * Returns "" for a null context, and null when nothing is stored, when the stored text is
     * "null", when it fails to parse or when the key is absent; otherwise the value as text, so a
     * numeric entry 30 comes back as "30".
     */
    public static String getAppConfigValue(Context context, String key) {
        if (context == null) {
            return "";
        }
        String value = null;
        String sp_value = (String) PrefUtil.get(context, "SP_APP_CONFIG_KEY", "");
        if (!TextUtils.isEmpty(sp_value) && !sp_value.equals("null")) {
            try {
                JSONObject object = new JSONObject(sp_value);
                // A missing key throws JSONException, which is swallowed so value stays null.
                value = object.getString(key);
            } catch (JSONException | NullPointerException e) {
            }
        }
        return value;
    }

    /**
     * Falls back to 30 when there is no context, no entry or a non-digit entry: "45" gives 45,
     * while "-5" or "4.5" give 30. The default is cached too, so a call with a null context fixes
     * 30 until clearCache.
     */
    public static int getFrequency(Context context) {
        int freq;
        if (CACHE_CONFIG.containsKey(KEY_CONFIG_FREQUENCY)) {
            freq = (int) CACHE_CONFIG.get(KEY_CONFIG_FREQUENCY);
        } else {
            freq = DEFAULT_CONFIG_FREQUENCY;
            if (context != null) {
                String frequency_str = getAppConfigValue(context, KEY_CONFIG_FREQUENCY);
                if (!TextUtils.isEmpty(frequency_str) && TextUtils.isDigitsOnly(frequency_str)) {
                    freq = Integer.parseInt(frequency_str);
                }
            }
            CACHE_CONFIG.put(KEY_CONFIG_FREQUENCY, freq);
        }
        return freq;
    }

    /**
     * Resolved like getFrequency, with a default of 5 and its own cache slot.
     */
    public static int getMaxCount(Context context) {
        int count;
        if (CACHE_CONFIG.containsKey(KEY_CONFIG_MAX_COUNT)) {
            count = (int) CACHE_CONFIG.get(KEY_CONFIG_MAX_COUNT);
        } else {
            count = DEFAULT_CONFIG_MAX_COUNT;
            if (context != null) {
                String max_count_str = getAppConfigValue(context, KEY_CONFIG_MAX_COUNT);
                if (!TextUtils.isEmpty(max_count_str) && TextUtils.isDigitsOnly(max_count_str)) {
                    count = Integer.parseInt(max_count_str);
                }
            }
            CACHE_CONFIG.put(KEY_CONFIG_MAX_COUNT, count);
        }
        return count;
    }

    /**
     * Returns true at once once a match has been saved. Without Wi-Fi or scan results it returns
     * the inverse of WIFI_SHOW_AD_FLAG. Otherwise each tag is compared case-insensitively as a
     * substring of each non-empty SSID; the first hit saves the match preference and returns true,
     * and no hit returns false.
     */
    public static boolean isWiFiTag(Context context) {

        boolean flag = (boolean) PrefUtil.get(context.getApplicationContext(), "HAVE_BAIDU_WIFI", false);
        if (flag) {
            return true;
        }
        boolean iswifi = ConnectedWifiUtil.isWifiConnected(context);

        List<ScanResult> list = ConnectedWifiUtil.getScanResults(context);
        if (!iswifi || list == null || list.size() <= 0) {
            boolean ss = (boolean) PrefUtil.get(context.getApplicationContext(), "WIFI_SHOW_AD_FLAG", false);
            if (ss) {
                return false;
            }
            return true;
        }

        // An empty or missing tag config falls back to a built-in one-element JSON array.
        String wifi_tag = getAppConfigValue(context, KEY_CONFIG_WIFI_TAG);
        if (TextUtils.isEmpty(wifi_tag)) {
            wifi_tag = "[\"baidu\"]";
        }
        // Config text without "[" is not parsed as an array and gives false.
        if (!TextUtils.isEmpty(wifi_tag) && wifi_tag.contains("[")) {
            try {
                JSONArray object = new JSONArray(wifi_tag);
                int length = object.length();
                for (int i = 0; i < length; i++) {
                    String tag = object.getString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        for (ScanResult scanResult : list) {
                            String WIFI_NAME = scanResult.SSID;
                            if (!TextUtils.isEmpty(WIFI_NAME)) {
                                boolean isOpenWifiAD = WIFI_NAME.toLowerCase().contains(tag.toLowerCase());
                                if (isOpenWifiAD) {
                                    PrefUtil.put(context.getApplicationContext(), "HAVE_BAIDU_WIFI", true);
                                    flag = true;
                                    return flag;
                                } else {
                                    // Each non-matching SSID sets WIFI_SHOW_AD_FLAG, so a later
                                    // call without Wi-Fi or scan results returns false.
                                    PrefUtil.put(context.getApplicationContext(), "WIFI_SHOW_AD_FLAG", true);
                                }
                            }
                        }
                    }
                }
                flag = false;
            } catch (Exception e) {
                // Any parse error in the tag array returns true.
                return true;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Clearing WIFI_SHOW_AD_FLAG first makes the no-Wi-Fi branch of the following check return
     * true; the result is discarded and only the preferences it writes remain.
     */
    public static void isWiFiTagForService(Context context) {
        PrefUtil.put(context.getApplicationContext(), "WIFI_SHOW_AD_FLAG", false);
        isWiFiTag(context);
    }


}
