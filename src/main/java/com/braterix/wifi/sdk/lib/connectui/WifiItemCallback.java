package com.braterix.wifi.sdk.lib.connectui;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * Receives the network and password to share.
 */
public interface WifiItemCallback {
    void shareWifi(WifiEntry entry, String password);
}
