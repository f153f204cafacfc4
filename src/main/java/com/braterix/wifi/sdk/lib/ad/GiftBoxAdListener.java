/*
 * Callback that AdViewFactory uses to show or hide the gift box.
 */
package com.braterix.wifi.sdk.lib.ad;

public interface GiftBoxAdListener {
    void showGiftBox();
    void hiddenGiftBox();
}
