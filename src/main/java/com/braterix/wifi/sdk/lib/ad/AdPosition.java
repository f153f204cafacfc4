/*
 * Compile-time int annotation naming the ad slots. Each slot 1–7 has a negative twin.
 * AdViewFactory and AdViewHelp store content under the negative code when the slot's status is
 * AD_STATUS_ON, and under the positive code when it is AD_STATUS_OUR. AdConfigUtils reads both
 * through the absolute value.
 */
package com.braterix.wifi.sdk.lib.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is used only for compile-time checking and is absent from
 * class files.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdPosition {
    /**
     * 连接成功
     */
    int CONNECT_OK = 1;
    int CONNECT_OK_TO_CUSTOM = -1;
    /**
     * 礼盒广告位
     */
    int GIFT_BOX = 2;
    int GIFT_BOX_TO_CUSTOM = -2;
    /**
     * free wifi列表头部
     */
    int LIST_HEAD = 3;
    int LIST_HEAD_TO_CUSTOM = -3;
    /**
     * free wifi列表中间
     */
    int LIST_WIFI = 4;
    int LIST_WIFI_TO_CUSTOM = -4;
    /**
     * free wifi列表底部
     */
    int LIST_BOTTON = 5;
    int LIST_BOTTON_TO_CUSTOM = -5;
    /**
     * 检测弹窗
     */
    int DETECT_DIALOG = 6;
    int DETECT_DIALOG_TO_CUSTOM = -6;
    /**
     * 检测开始
     */
    int DETECT_START = 7;
    int DETECT_START_TO_CUSTOM = -7;

    /**
     * 免费WiFi弹窗水印
     */
    int FREE_WIFI_DIALOG_WATERMARK = 1000;


    /**
     * 全屏水印
     */
    int FULLSCREEN_WATERMARK = 1001;

    /**
     * 电池充电广告
     */
    int BATTERY_CHARGE_AD = 101;


    /**
     * 卸载广告
     */
    int PACKAGE_REMOVE_AD = 102;


    /**
     * 无线网络开关变动广告
     */
    int WLAN_ENABLED_AD = 103;

    /**
     * 耳机插拔广告
     */
    int HEADSET_PLUG_AD = 104;

}
