/*
 * Static registration point for ad hooks: every method first throws NullPointerException on a null
 * argument, then hands the value on. Dialog listeners go to AdViewFactory.setDialogAdListener
 * under ids -1, -2, -6 and -7, and views go to AdViewHelp.setView under ids -3, -4 and -5. The
 * other-Wi-Fi and SDK-start listeners go to their managers' singletons, and clearAllAdInfo passes
 * its flag straight to AdViewHelp.
 */
package com.braterix.wifi.sdk.lib.manager;

import android.content.Context;
import android.view.View;

import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.ad.AdViewHelp;
import com.braterix.wifi.sdk.lib.ad.DialogAdListener;
import com.braterix.wifi.sdk.lib.ad.OtherWiFiConnectedAdListener;
import com.braterix.wifi.sdk.lib.ad.OtherWiFiConnectedAdListenerManager;
import com.braterix.wifi.sdk.lib.ad.SDKStartLoadAdListener;
import com.braterix.wifi.sdk.lib.ad.SDKStartLoadAdManager;

@SuppressWarnings("unused")
public class AdViewManagerCustom {
    /**
     * Throws on construction, so the class is used only through its static methods.
     */
    private AdViewManagerCustom() {
        throw new IllegalAccessError("not support");
    }

    public static void clearAllAdInfo(Context context, boolean isRealDelete) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // Same delegation as AdViewManager.clearAllAdInfo; both end in one AdViewHelp call.
        AdViewHelp.clearAllAdInfo(context,isRealDelete);
    }

    /**
     * 连接成功弹窗广告
     *
     * @param context
     */
    public static void setConnectOkAd(Context context,DialogAdListener dialogAdListener) {
        // Both arguments are checked before anything is registered, so a failed call leaves dialog
        // slot -1 as it was.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(dialogAdListener == null){
            throw new NullPointerException("dialogAdListener param is null");
        }

        AdViewFactory.setDialogAdListener(context, -1,dialogAdListener);
    }

    /**
     * 探测异常弹窗广告
     *
     * @param context
     */
    public static void setDetectDialogAd(Context context,DialogAdListener dialogAdListener) {
        // Registers under -6, with the checks in the same order as setConnectOkAd, context first.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(dialogAdListener == null){
            throw new NullPointerException("dialogAdListener param is null");
        }

        AdViewFactory.setDialogAdListener(context, -6,dialogAdListener);
    }

    /**
     * 探测异常启动弹窗广告
     *
     * @param context
     */
    private static void setDetectStartAd(Context context, DialogAdListener dialogAdListener) {
        // Private, so the id -7 listener can be registered only from inside this class.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(dialogAdListener == null){
            throw new NullPointerException("dialogAdListener param is null");
        }

        AdViewFactory.setDialogAdListener(context, -7,dialogAdListener);
    }

    /**
     * 礼品盒广告
     *
     * @param context
     */
    public static void setGiftBoxAd(Context context,DialogAdListener dialogAdListener) {
        // Uses id -2; no two dialog methods here share an id, so each listener has its own slot.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(dialogAdListener == null){
            throw new NullPointerException("dialogAdListener param is null");
        }

        AdViewFactory.setDialogAdListener(context, -2,dialogAdListener);
    }

    /**
     * 列表底部广告
     *
     * @param context
     */
    public static void setListBottomAd(Context context, View view) {
        // Views are stored through AdViewHelp rather than AdViewFactory; this one takes id -5.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(view == null){
            throw new NullPointerException("view param is null");
        }

        AdViewHelp.setView(context, -5, view);
    }

    /**
     * 列表头部广告
     *
     * @param context
     */
    public static void setListHeadAd(Context context,View view) {
        // Stores under -3; a null view throws before AdViewHelp is reached.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(view == null){
            throw new NullPointerException("view param is null");
        }

        AdViewHelp.setView(context, -3,view);
    }


    /**
     * 列表Wi-Fi广告
     *
     * @param context
     */
    public static void setListWiFiAd(Context context, View view) {
        // Id -4 is the same slot AdViewManager.setAdView writes and AdViewManager.getAdView reads,
        // so the deprecated and current calls act on one ad view.
        if (context == null) {
            throw new NullPointerException("context param is null");
        }

        if(view == null){
            throw new NullPointerException("view param is null");
        }

        AdViewHelp.setView(context, -4, view);
    }

    /**
     * 设置连接到其他Wi-Fi时出现的广告
     *
     * @param otherWiFiConnectedAdListener
     */
    public static void setOtherWiFiConnectedAd(OtherWiFiConnectedAdListener otherWiFiConnectedAdListener) {
        // Unlike the context-based methods, this and setSDKStartLoadAd take no Context; the
        // listener is kept by a singleton manager instead of an id slot.
        if (otherWiFiConnectedAdListener == null) {
            throw new NullPointerException("otherWiFiConnectedAdListener param is null");
        }

        OtherWiFiConnectedAdListenerManager.getInstance().setOtherWiFiConnectedAdListener(otherWiFiConnectedAdListener);
    }

    /**
     * 设置SDK开始加载广告
     *
     * @param sdkStartLoadAdListener
     */
    public static void setSDKStartLoadAd(SDKStartLoadAdListener sdkStartLoadAdListener) {
        if (sdkStartLoadAdListener == null) {
            throw new NullPointerException("SDKStartLoadAdListener param is null");
        }

        SDKStartLoadAdManager.getInstance().setSDKStartLoadAdListener(sdkStartLoadAdListener);
    }
}
