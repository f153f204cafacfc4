/*
 * Callback with one no-argument method, onSDKLoadNotFirst.
 */
package com.braterix.wifi.sdk.lib.ad;

public interface SDKStartLoadAdListener {
    void onSDKLoadNotFirst();
}
