package com.braterix.wifi.sdk.lib.connectui;

/**
 * Told when the Wi-Fi state changes.
 */
public interface WifiStateListener {
    void onWifiChanged(int state);
}
