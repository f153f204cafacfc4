package com.braterix.wifi.detect.utils;

import android.content.Context;

import com.braterix.wifi.sdk.lib.util.DeviceInfoUtils;

/**
 * Screen sizes and dp conversion for the detect pages; the width and dp conversion are those of
 * DeviceInfoUtils.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        return DeviceInfoUtils.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return DeviceInfoUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
