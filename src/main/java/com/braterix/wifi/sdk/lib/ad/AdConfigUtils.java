/*
 * Works out each ad position's status (off, on, or ours) from a config stored in preferences under
 * "SP_AD_CONFIG_KEY", and falls back to a built-in default. The config is a Base64-encoded JSON
 * array. getAdPositionStatus does the lookup, and getSwitchStatus and isOurStatus reduce its
 * result to a boolean. Positive and negative position codes resolve to the same config entry,
 * because the sign is dropped before the lookup.
 */
package com.braterix.wifi.sdk.lib.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.braterix.wifi.sdk.lib.util.PrefUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigUtils {
    /**
     * 广告配置关闭状态值
     */
    public static final int AD_STATUS_OFF = 0;
    /**
     * 广告配置开启状态值
     */
    public static final int AD_STATUS_ON = 1;
    /**
     * 广告配置采用我们的广告
     */
    public static final int AD_STATUS_OUR = 2;


    /**
     * 获取广告位置的状态
     *
     * @param context
     * @param adPosition 广告位置
     * @return 状态值
     */
    public static int getAdPositionStatus(Context context, @AdPosition int adPosition) {
        // Dropping the sign makes CONNECT_OK (1) and CONNECT_OK_TO_CUSTOM (-1) share one config
        // entry and one default.
        int pos = Math.abs(adPosition);
        // This default is returned when there is no context, no stored value, no matching entry,
        // or a value that can't be parsed.
        int status = getStatus(pos);
        if (context == null) {
            return status;
        } else {
            String value = (String) PrefUtil.get(context, "SP_AD_CONFIG_KEY", "");
            // The literal string "null" is treated the same as an empty value.
            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                try {
                    //如果是明文，移除
                    if ((value.contains("{") && value.contains("}")) || (value.contains("[") && value.contains("]"))) {
                        PrefUtil.remove(context, "SP_AD_CONFIG_KEY");
                    } else {
                        // The expected form is Base64 of a UTF-8 JSON array of objects with
                        // integer "adplaceid" and "status". The first match wins:
                        // [{"adplaceid":4,"status":2}] yields 2 for LIST_WIFI (4) and for -4.
                        String data = new String(Base64.decode(value, Base64.DEFAULT), "utf-8");

                        JSONArray array = new JSONArray(data);
                        int len = array.length();

                        for (int i = 0; i < len; i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.getInt("adplaceid") == pos) {
                                return object.getInt("status");
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException | NullPointerException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }
        return status;
    }

    /**
     * By default LIST_WIFI is on and every other position is off.
     */
    private static int getStatus(int pos) {
        if (pos == AdPosition.LIST_WIFI) {
            return AD_STATUS_ON;
        }
        return AD_STATUS_OFF;
    }


    /**
     * 获取广告位置的开关
     *
     * @param context
     * @param adPosition 广告位置
     * @return 状态不为关闭时返回 true
     */
    public static boolean getSwitchStatus(Context context, @AdPosition int adPosition) {
        // context is dereferenced before the lookup, so it must be non-null here. The result is
        // true for both AD_STATUS_ON and AD_STATUS_OUR.
        int status = getAdPositionStatus(context.getApplicationContext(), adPosition);
        return status != AD_STATUS_OFF;
    }

    /**
     * 广告位置的状态是否不为 AD_STATUS_OUR
     *
     * @param context
     * @param adPosition 广告位置
     * @return 状态不为 AD_STATUS_OUR 时返回 true
     */
    public static boolean isOurStatus(Context context, @AdPosition int adPosition) {
        // Returns true for OFF or ON, and false just when the status is AD_STATUS_OUR.
        int status = getAdPositionStatus(context.getApplicationContext(), adPosition);
        return AD_STATUS_OUR != status;
    }

}
