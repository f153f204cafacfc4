package com.braterix.wifi.detect.pullad.utils;

import android.content.Context;

public class ViewUtil {

    /**
     * The status bar height of the system's dimen, or 0 where it has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
