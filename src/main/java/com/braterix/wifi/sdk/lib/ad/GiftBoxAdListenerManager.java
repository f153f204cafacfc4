/*
 * Process-wide holder for one GiftBoxAdListener, created eagerly. AdViewFactory reads it when
 * gift-box content is registered and skips the call while it is null. A new set replaces the old
 * listener, and setting null clears it.
 */
package com.braterix.wifi.sdk.lib.ad;

public class GiftBoxAdListenerManager {
    private static final GiftBoxAdListenerManager ourInstance = new GiftBoxAdListenerManager();
    private GiftBoxAdListener giftBoxAdListener;

    public static GiftBoxAdListenerManager getInstance() {
        return ourInstance;
    }

    private GiftBoxAdListenerManager() {
    }

    public GiftBoxAdListener getGiftBoxAdListener() {
        return giftBoxAdListener;
    }

    public void setGiftBoxAdListener(GiftBoxAdListener giftBoxAdListener) {
        this.giftBoxAdListener = giftBoxAdListener;
    }
}
