/*
 * Static helpers over one private SharedPreferences file, yiba_free_analytics, for reading,
 * writing, checking and removing values of basic types. Each call opens the file through the
 * context it is given. Writes go through SharedPreferencesCompat, which applies asynchronously
 * when Editor.apply exists and commits otherwise. putAppendStr and putList2Str build
 * comma-terminated lists on top of get and put.
 */
package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SPUtil {
	
    /**
     * 保存在手机里面的文件名
     */
	private static String FILE_NAME = "yiba_free_analytics";

    /**
     * Throws even when called reflectively, so the class is used only through its static members.
     */
    private SPUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Removes every key in this file only; other preference files are untouched.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     *
     * @param context
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 返回存在SP中的数据。
     * <p>
     * 在调用此方法时需要先通过参数值明确要返回的数据类型。<br>
     * 如 当前有一键值为("isOk",false)对的数据保存在SP中，那么调用此方法时就需要写成 <br>
     * Object isOk = SPUtil.get(this, "isOk", false);<br>
     * 以此类推
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static synchronized Object get(Context context, String key,
                                          Object defaultObject) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The type of defaultObject selects the getter. A stored value of another type makes that
        // getter throw ClassCastException, and a null default or any unlisted type returns null
        // without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 保存数据到SP中。<br>
     * 可保存类型有 String Int Boolean Float Long
     *
     * @param context
     * @param key
     * @param object
     */
    public static synchronized void put(Context context, String key,
                                        Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();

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
            // Types other than the five listed are stored as their toString text, so they read
            // back only as String; object must be non-null for this fallback.
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 移除某一个key值已经对应的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class is initialised; null when Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(Editor editor) {
            // Any reflective failure falls through to commit, which writes synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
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
     * Appends value plus a trailing comma to the current string; empty, then "a", then "b" gives
     * "a,b,". apply updates the in-memory values at once, so the next get already sees the
     * previous append.
     */
    public static void putAppendStr(Context mContext, String key, String value) {
        String wifiBssids = (String) SPUtil.get(mContext, key, "");
        SPUtil.put(mContext, key, new StringBuffer(wifiBssids).append(value).append(",").toString());
    }

    /**
     * Resets the key to "" and then appends each element in order; the elements must be Strings,
     * and an empty list leaves "".
     */
    public static void putList2Str(Context mContext, String key, List tempList) {
        SPUtil.put(mContext, key, "");
        for (int i =0; i< tempList.size();i++) {
            SPUtil.putAppendStr(mContext, key, (String) tempList.get(i));
        }
    }
}
