/*
 * Static helpers reading device and app facts from a Context: screen width, dp-to-pixel
 * conversion, package name, target SDK level and whether a location provider is enabled.
 */
package com.braterix.wifi.sdk.lib.util;

import android.content.Context;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DeviceInfoUtils {

    /**
     * Screen width is read once per process; 0 means not yet read, so a later rotation or display
     * change is not reflected.
     */
    private static int cachedScreenWidth = 0;
    private static int cachedScreenHeight = 0;

    public static int getScreenWidth(Context context) {
        if (cachedScreenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            cachedScreenWidth = outMetrics.widthPixels;
        }
        return cachedScreenWidth;
    }

    /**
     * Uses the current display density and truncates toward zero: 10dp at density 2.75 is 27.5,
     * returned as 27.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                .getResources().getDisplayMetrics());
    }


    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationContext().getApplicationInfo().targetSdkVersion;
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    public final static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager
                .NETWORK_PROVIDER);
        return gps_enabled || network_enabled;
    }
}
