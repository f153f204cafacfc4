package com.braterix.www.sharefly.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    /** One line, no padding breaks: the result goes into an SSID. */
    public static String stringToBase64(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64ToString(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
