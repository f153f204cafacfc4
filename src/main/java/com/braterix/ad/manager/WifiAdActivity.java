/*
 * Adds AdFragment to the inherited host activity and drives the gift-box icon. initAd registers
 * the gift-box dialog at position 2, registers this activity as the global gift-box listener, and
 * sets the icon's visibility from whether position 2 has a fragment. showGiftBox and hiddenGiftBox
 * post to the icon view, so visibility changes run on the UI thread whatever thread calls them.
 * onDestroy unregisters the activity and releases its ads.
 */
package com.braterix.ad.manager;

import android.view.View;

import com.braterix.ad.fragment.AdFragment;
import com.braterix.ad.util.AdLog2;
import com.braterix.wifi.sdk.lib.activity.YiBaActivity;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.ad.GiftBoxAdListener;
import com.braterix.wifi.sdk.lib.ad.GiftBoxAdListenerManager;
import com.braterix.wifi.sdk.lib.ad.GiftBoxClickListener;
import com.braterix.wifi.sdk.lib.ad.dialog.GiftBoxAdFragment;

public class WifiAdActivity extends YiBaActivity implements GiftBoxAdListener{

    private AdBusiness adBusiness;

    @Override
    protected void addFragment() {
        AdFragment adFragment = AdFragment.newInstance2();
        fragmentList.add(adFragment);
    }

    @Override
    public void hiddenGiftBox() {
        yiba_adGiftbox.post(new Runnable() {
            @Override
            public void run() {
                AdLog2.error("AdBusiness gift box gone");
                yiba_adGiftbox.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initAd() {
        adBusiness = new AdBusiness(getApplicationContext());
        //信息流黑屏广告
        adBusiness.setGiftBoxAdListener(2, AdSource.SOURCE_TEN);

        GiftBoxAdListenerManager.getInstance().setGiftBoxAdListener(this);
        // A tap on the gift box opens its ad dialog.
        setGiftBoxClickListener(null);

        // Position 2 is the one that setGiftBoxAdListener has just registered.
        if (AdViewFactory.getAdFragment(getApplicationContext(), 2) != null) {
            showGiftBox();
        } else {
            hiddenGiftBox();
        }
    }

    /**
     * A tap on the gift box opens its ad dialog, then tells the page's listener (the detect page
     * puts its pull-down ad away).
     */
    @Override
    public void setGiftBoxClickListener(final GiftBoxClickListener listener) {
        // The caller's listener runs after the dialog is requested, and it may be null.
        super.setGiftBoxClickListener(new GiftBoxClickListener() {
            @Override
            public void click() {
                GiftBoxAdFragment.showAdDialog(getSupportFragmentManager());
                if (listener != null) {
                    listener.click();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the singleton's reference stops it from holding or calling back into this
        // finished activity.
        GiftBoxAdListenerManager.getInstance().setGiftBoxAdListener(null);

        if (adBusiness != null) {
            // Releases only the managers of this activity's own AdBusiness; AdFragment releases
            // its own instance.
            adBusiness.releaseActivityAd();
            adBusiness = null;
        }
    }

    @Override
    public void showGiftBox() {
        yiba_adGiftbox.post(new Runnable() {
            @Override
            public void run() {
                yiba_adGiftbox.setVisibility(View.VISIBLE);
            }
        });
    }
}
