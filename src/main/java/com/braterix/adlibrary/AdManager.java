/*
 * Represents one ad slot. Construction readies the shared AdAssetsManager and registers a callback
 * on the shared AdBus, keyed by slot. loadAd requests that slot, and the callback passes each
 * result to the current listener until destroy removes both the listener and the registration.
 */
package com.braterix.adlibrary;

import android.content.Context;

import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.util.AdBus;

public class AdManager {
    private int adPosition;
    private AdAssetsManager adAssetsManager;
    private AdListener adListener;

    public AdManager(Context context, int adPosition) {
        this.adPosition = adPosition;
        adAssetsManager = AdAssetsManager.getInstance();
        adAssetsManager.init(context.getApplicationContext());
        AdBus.getInstance().register("AD_" + adPosition, new AdBus.AdReadyEvent() {
            @Override
            public void adReady(int position) {
                // Only its own slot and position 0 produce a report. A manager for slot 5 calls
                // onAdLoaded or adEmpty when 5 arrives, calls adEmpty when 0 arrives, and does
                // nothing for 3.
                if (position == adPosition) {
                    AdInfo adInfo = AdAssetsManager.getInstance().getAdInfo(position);
                    if (adListener != null) {
                        if (adInfo != null) {
                            adListener.onAdLoaded(adInfo);
                        } else {
                            adListener.adEmpty();
                        }
                    }
                } else {
                    if (position == 0) {
                        if (adListener != null) {
                            adListener.adEmpty();
                        }
                    }
                }
            }
        });
    }

    public boolean hasAdInfo(int id) {
        return AdAssetsManager.getInstance().getAdInfo(id) != null;
    }

    public void loadAd() {
        AdAssetsManager.getInstance().loadAd(adPosition);
    }

    /**
     * Set this before loadAd: while the listener is null, any result that reaches the callback is
     * dropped.
     */
    public void setListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy(){
        adListener = null;
        AdBus.getInstance().unRegister("AD_" + adPosition);
    }
}
