/*
 * Logs at error level through android.util.Log only while OPEN_DEBUG is true.
 */
package com.braterix.adlibrary.util;

import android.util.Log;

public class AdLog {

    public static boolean OPEN_DEBUG = false;

    public static void log(String tag, String msg) {
        if (OPEN_DEBUG) {
            Log.e(tag, msg);
        }
    }
}
