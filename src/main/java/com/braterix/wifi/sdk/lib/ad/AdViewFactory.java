/*
 * Keeps one ad-content provider per signed position and returns the Fragment to show, chosen by
 * the position's configured status. setDialogAdListener keeps a provider when the sign of its code
 * fits the current status. getAdFragment reads the key whose sign fits the status at call time.
 * Registering gift-box content also shows or hides the gift box through GiftBoxAdListenerManager.
 */
package com.braterix.wifi.sdk.lib.ad;

import android.content.Context;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public final class AdViewFactory {
    /**
     * Keys are negative codes for AD_STATUS_ON content and positive codes for AD_STATUS_OUR
     * content. The map is a static, unsynchronized HashMap.
     */
    private static Map<Integer, DialogAdListener> dialogAdListenerMap = new HashMap<>();

    private AdViewFactory() {

    }

    /**
     * Status 2 reads the positive key and status 1 the negative key; any other status gives null.
     * For example, GIFT_BOX with status 1 reads -2.
     */
    public static Fragment getAdFragment(Context context, @AdPosition int adPosition) {
        int status = AdConfigUtils.getAdPositionStatus(context, adPosition);
        if (status == AdConfigUtils.AD_STATUS_OUR) {
            int pos = Math.abs(adPosition);
            if (dialogAdListenerMap.containsKey(pos)) {
                DialogAdListener listener = dialogAdListenerMap.get(pos);
                return listener.getAdView();
            }
        } else if (status == AdConfigUtils.AD_STATUS_ON) {
            int pos = -Math.abs(adPosition);
            if (dialogAdListenerMap.containsKey(pos)) {
                DialogAdListener listener = dialogAdListenerMap.get(pos);
                return listener.getAdView();
            }
        }
        return null;
    }

    /**
     * After clearing, getAdFragment returns null for every position until providers are registered
     * again.
     */
    public static void releaseView() {
        dialogAdListenerMap.clear();
    }

    public static void setDialogAdListener(Context context, @AdPosition int adPosition, DialogAdListener adListener) {
        // A code whose sign doesn't fit the current status is dropped silently. For example, -2 is
        // kept only while the slot is ON, and 0 is never stored.
        if (adPosition < 0) {
            if (AdConfigUtils.AD_STATUS_ON == AdConfigUtils.getAdPositionStatus(context, adPosition)) {
                dialogAdListenerMap.put(adPosition, adListener);
                setGiftBoxShowListener(adPosition, adListener);
            }
        }
        if (adPosition > 0) {
            if (AdConfigUtils.AD_STATUS_OUR == AdConfigUtils.getAdPositionStatus(context, adPosition)) {
                dialogAdListenerMap.put(adPosition, adListener);
                setGiftBoxShowListener(adPosition, adListener);
            }
        }
    }

    /**
     * Acts only for GIFT_BOX or its twin. A null provider, or one whose getAdView returns null,
     * hides the gift box; otherwise the box is shown. getAdView is therefore called here at
     * registration, as well as later by getAdFragment.
     */
    private static void setGiftBoxShowListener(@AdPosition int adPosition, DialogAdListener adListener) {
        if (Math.abs(adPosition) != AdPosition.GIFT_BOX) {
            return;
        }
        if (adListener == null || adListener.getAdView() == null) {
            GiftBoxAdListener giftBoxAdListener = GiftBoxAdListenerManager.getInstance().getGiftBoxAdListener();
            if (giftBoxAdListener != null) {
                giftBoxAdListener.hiddenGiftBox();
            }
        } else {
            GiftBoxAdListener giftBoxAdListener = GiftBoxAdListenerManager.getInstance().getGiftBoxAdListener();
            if (giftBoxAdListener != null) {
                giftBoxAdListener.showGiftBox();
            }
        }
    }
}
