/*
 * Single callback, click, for taps on the gift-box ad.
 */
package com.braterix.wifi.sdk.lib.ad;

/**
 * description：礼盒广告点击监听
 */

public interface GiftBoxClickListener {
    void click();
}
