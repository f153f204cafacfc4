/*
 * Process-wide holder for one SDKStartLoadAdListener, created eagerly at class load. The setter
 * replaces any earlier listener and null clears it. The getter returns the current listener, or
 * null if none was set.
 */
package com.braterix.wifi.sdk.lib.ad;

/**
 * description：SDK启动访问广告接口监听
 */

public class SDKStartLoadAdManager {
    private static final SDKStartLoadAdManager ourInstance = new SDKStartLoadAdManager();
    private SDKStartLoadAdListener startLoadAdListener;

    public static SDKStartLoadAdManager getInstance() {
        return ourInstance;
    }

    private SDKStartLoadAdManager() {
    }

    public SDKStartLoadAdListener getSDKStartLoadAdListener() {
        return startLoadAdListener;
    }

    public void setSDKStartLoadAdListener(SDKStartLoadAdListener sdkStartLoadAdListener) {
        this.startLoadAdListener = sdkStartLoadAdListener;
    }
}
