/*
 * Public entry point: static init starts CommonService from the application context, and a lazily
 * created singleton reads and writes SDK preferences through PrefUtil, namely the free-Wi-Fi icon
 * type, the local notification toggle and the token, and reports whether WifiListHolder has
 * entries. Public static fields hold UI settings shared across the process. Changing the
 * notification toggle stores it and then sends CommonService a start command that makes it refresh
 * its notification.
 */
package com.braterix.wifi.sdk.lib.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.braterix.wifi.sdk.lib.service.CommonService;
import com.braterix.wifi.sdk.lib.util.ConfigCheck;
import com.braterix.wifi.sdk.lib.util.PrefUtil;
import com.braterix.wifi.sdk.lib.util.WifiListHolder;

public class WiFiSDKManager {
    private static WiFiSDKManager wiFiSDkManager;

    public static final int PAGE_WIFI = 1;
    public static final int PAGE_DETECT = PAGE_WIFI + 1;
    public static final String SDK_VERSION = "2.3.2";


    public static int s_bgColor = Color.WHITE;
    public static Drawable s_bgColorXml = null;
    public static int s_defaultPage = PAGE_WIFI;
    public static int s_ic_safe = -1;
    public static int s_ic_speed = -1;
    public static boolean s_withDetect = false;
    public static boolean s_newUI = false;
    public static int FREE_WIFI_ICON_TYPE_TEXT = 0;
    public static int FREE_WIFI_ICON_TYPE_IMAGE = FREE_WIFI_ICON_TYPE_TEXT + 1;

    public static final String YIBA_NOTIFICATION_ACTION = "com.braterix.action.ACTION_YIBA_WIFI_NOTIFICATION";
    public static final String YIBA_NOTIFICATION_JSON_DATA = "com.braterix.NOTIFICATION_JSON_DATA";

    private WiFiSDKManager() {
    }

    /**
     * Created on the first call, and the same instance is returned afterwards.
     */
    public static WiFiSDKManager getInstance() {
        if (wiFiSDkManager == null) {
            wiFiSDkManager = new WiFiSDKManager();
        }

        return wiFiSDkManager;
    }


    public void clearAndCloseSDKAdInfo(Context context, boolean isRealDelete) {
        AdViewManagerCustom.clearAllAdInfo(context, isRealDelete);
    }

    public static void init(Context context) {

        if (context == null) {
            throw new NullPointerException("context param is null");
        }
        Context applicationContext = context.getApplicationContext();
        applicationContext.startService(new Intent(applicationContext, CommonService.class));

    }

    public boolean getAvailableWifi() {
        if (WifiListHolder.size() > 0) {
            return true;
        }

        return false;
    }

    public int getFreeWifiIconType(Context context) {
        // The stored value comes back as Object and is unboxed to int, so it must have been stored
        // as an Integer; the default is 0.
        int typeInt = (int) PrefUtil.get(context, "free_icon_type", 0);
        // Any other stored value, such as 5, reads back as FREE_WIFI_ICON_TYPE_TEXT (0).
        if (typeInt == FREE_WIFI_ICON_TYPE_TEXT || typeInt == FREE_WIFI_ICON_TYPE_IMAGE) {
            return typeInt;
        } else {
            return FREE_WIFI_ICON_TYPE_TEXT;
        }
    }

    public boolean getNotificationToggle(Context context) {
        ConfigCheck.check();
        // Defaults to true, so notifications count as on until the toggle is set false.
        return (boolean) PrefUtil.get(context, "LocalNotification", true);
    }

    public String getToken(Context context) {

        return (String) PrefUtil.get(context, "yiba_token", "");
    }

    public void setFreeWifiItemIconType(Context context, int type) {
        // Out-of-range input is normalised on write too: setFreeWifiItemIconType(ctx, 7) stores 0.
        if (type != FREE_WIFI_ICON_TYPE_TEXT && type != FREE_WIFI_ICON_TYPE_IMAGE) {
            PrefUtil.put(context, "free_icon_type", FREE_WIFI_ICON_TYPE_TEXT);
        } else {
            PrefUtil.put(context, "free_icon_type", type);
        }

    }

    public void setNotificationToggle(Context context, boolean isNotification) {
        ConfigCheck.check();
        PrefUtil.put(context, "LocalNotification", isNotification);
        Intent i = new Intent(context, CommonService.class);
        // Only the extra's key matters; CommonService.onStartCommand checks hasExtra and refreshes
        // its notification.
        i.putExtra("LocalNotification", "");
        context.startService(i);

    }

    public void setToken(Context context, String token) {
        ConfigCheck.check();
        // Null or empty tokens are ignored, so the previously stored token stays; getToken returns
        // an empty string when none was ever stored.
        if (!TextUtils.isEmpty(token)) {
            PrefUtil.put(context, "yiba_token", token);
        }

    }


}
