/*
 * Stores and reads typed values in the private "app_config" SharedPreferences file. The runtime
 * class of the value, or of the default, picks the typed setter or getter. Writes go through apply
 * when the Editor has that method and fall back to commit. put and get both synchronize on the
 * class.
 */
package com.braterix.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdPrefs {

    private static String prefsName = "app_config";

    private static class EditorCommitter {

        /**
         * Looked up once when EditorCommitter is first used, so every later put reuses the cached
         * Method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = Editor.class.getMethod("apply");

            } catch (NoSuchMethodException e) {

            }
            return method;
        }

        /**
         * Invokes apply, which writes to disk asynchronously. If the method was not found, or
         * invoking it throws one of the caught reflection exceptions, the call falls through to a
         * synchronous commit.
         */
        public static void apply(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
            editor.commit();
        }
    }

    /**
     * put a preference value
     */
    public static synchronized void put(Context context, String key, Object object) {

        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // String, Integer, Boolean, Float and Long map to their typed setters. Any other object is
        // stored as its toString, and a null object throws NullPointerException at that call.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        EditorCommitter.apply(editor);
    }

    /**
     * get a preference value of the default value's type
     */
    public static synchronized Object get(Context context, String key, Object defaultObject) {

        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // The default's class picks the getter, and the default is returned when the key is
        // missing; for example, a "" default yields a String. A default of any other type, or
        // null, returns null without reading. A stored value of a different type makes the
        // SharedPreferences getter throw ClassCastException.
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }
}
