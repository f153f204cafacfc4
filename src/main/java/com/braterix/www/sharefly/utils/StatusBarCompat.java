package com.braterix.www.sharefly.utils;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {

    /** Tints the status bar where the system lets an app do so (Lollipop on). */
    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
