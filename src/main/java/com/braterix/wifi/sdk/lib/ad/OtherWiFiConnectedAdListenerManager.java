/*
 * Process-wide holder for one OtherWiFiConnectedAdListener, created eagerly at class load. The
 * setter replaces any earlier listener and null clears it. Callers get the current listener, or
 * null if none was set.
 */
package com.braterix.wifi.sdk.lib.ad;

public class OtherWiFiConnectedAdListenerManager {
    /**
     * Eager creation means getInstance needs no locking or null check.
     */
    private static final OtherWiFiConnectedAdListenerManager ourInstance = new OtherWiFiConnectedAdListenerManager();
    private OtherWiFiConnectedAdListener otherWiFiConnectedAdListener;

    public static OtherWiFiConnectedAdListenerManager getInstance() {
        return ourInstance;
    }

    private OtherWiFiConnectedAdListenerManager() {
    }

    public OtherWiFiConnectedAdListener getOtherWiFiConnectedAdListener() {
        return otherWiFiConnectedAdListener;
    }

    public void setOtherWiFiConnectedAdListener(OtherWiFiConnectedAdListener otherWiFiConnectedAdListener) {
        this.otherWiFiConnectedAdListener = otherWiFiConnectedAdListener;
    }
}
