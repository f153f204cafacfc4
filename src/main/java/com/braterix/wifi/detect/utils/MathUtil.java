package com.braterix.wifi.detect.utils;

import java.util.Locale;

public class MathUtil {

    /**
     * The speed is in bits per second (ResultDetailActivity reads speed / 8192 as KB/s): under
     * 1024 KB/s it shows as whole KB/s, e.g. "512KB/s", above as MB/s with one decimal, "1.5MB/s".
     */
    public static String formatSpeed(float speed) {
        float kb = speed / 8192.0F;
        if (kb < 1024) {
            return String.format(Locale.US, "%.0fKB/s", kb);
        }
        return String.format(Locale.US, "%.1fMB/s", kb / 1024);
    }
}
