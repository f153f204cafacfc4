/*
 * Callback with one method, onSuccess, that receives a String message.
 */
package com.braterix.wifi.sdk.lib.ad;

public interface OtherWiFiConnectedAdListener {
    void onSuccess(String msg);
}
