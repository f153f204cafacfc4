package com.braterix.files.util;

import java.util.Locale;

public class DeviceUtils {

    /**
     * A size for people: bytes below 1 KB, else KB, MB or GB with one decimal, e.g. 1536 gives
     * "1.5 KB".
     */
    public static String convertByte(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * The last part of a path, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
