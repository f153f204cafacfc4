/*
 * Keeps cookies as a map from name to "=value" so they can be merged from header text and written
 * back as a single Cookie header. addCookie parses through strToCookie and merges into hashMap,
 * and a later value replaces an earlier one with the same name.
 */
package com.braterix.www.sharefly.utils.server;

import android.text.TextUtils;

import java.util.HashMap;

public class CookieUtils {

    public HashMap<String, String> hashMap = new HashMap<>();

    public CookieUtils() {
    }

    public CookieUtils(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public CookieUtils addCookie(String cookie) {
        hashMap.putAll(strToCookie(cookie));
        return this;
    }

    public CookieUtils addCookie(HashMap<String, String> cookiemap) {
        hashMap.putAll(cookiemap);
        return this;
    }

    public HashMap<String, String> strToCookie(String cookie) {
        HashMap<String, String> map = new HashMap<>();
        // Null or empty input gives an empty map, so addCookie(null) changes nothing.
        if (!TextUtils.isEmpty(cookie)) {
            // Parts are not trimmed: "a=1; b=2" gives {"a": "=1", " b": "=2"}, and toString turns
            // that back into "a=1; b=2;" in HashMap order.
            String[] sArr = cookie.split(";");
            int len = sArr.length;
            for (int i = 0; i < len; i++) {
                String str = sArr[i];
                int index = str.indexOf("=");
                // A part with no "=", or one that starts with "=", is stored whole as a name with
                // an empty value.
                if (index <= 0) {
                    map.put(str, "");
                } else
                    // the value keeps its leading "=" so toString can join key and value directly
                    map.put(str.substring(0, index),
                            str.substring(index, str.length()));
            }

        }
        return map;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        if (hashMap != null && hashMap.size() > 0) {
            for (String item : hashMap.keySet()) {
                // Each pair ends with ";", so the result always has a trailing semicolon.
                stringBuffer.append(item).append(hashMap.get(item)).append(";");
            }
        }

        return stringBuffer.toString();
    }


}
