package com.braterix.adlibrary.util;

import com.google.gson.Gson;

/**
 * Gson for the ad beans; it also fills their non-static inner classes.
 */
public class JsonTool {
    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
