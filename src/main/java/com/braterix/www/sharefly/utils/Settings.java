package com.braterix.www.sharefly.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the file-sharing app ("onLineServer": the group's members as JSON).
 */
public class Settings {

    private SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences("sharefly_settings", Context.MODE_PRIVATE);
    }

    public void saveSetting(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getStrSetting(String key) {
        return preferences.getString(key, "");
    }
}
