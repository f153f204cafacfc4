package com.braterix.www.sharefly.utils;

public class KeyBoardUtils {

    private static long lastClickTime;

    /** True for a tap that comes within 500 ms of the one before. */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
