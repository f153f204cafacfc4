package com.braterix.wifi.sdk.lib.connectui;

/**
 * Called when the Wi-Fi radio or the Wi-Fi connection changes.
 */
public interface WifiStateListener {

    void onWifiChanged(int state);
}
