/*
 * Attaches ad placements to the inherited Wi-Fi fragment. initAd builds one AdBusiness and
 * registers a full-screen dialog at position 1 and banners at positions 3, 4 and 5. The inherited
 * hooks forward to that AdBusiness, and onDestroy releases it. showConnectAd copies the network
 * name and logo path into the AdBusiness before it opens the connected-ad dialog, because the
 * full-screen fragment reads them when it is built.
 */
package com.braterix.ad.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.braterix.ad.manager.AdBusiness;
import com.braterix.ad.util.AdLog2;
import com.braterix.ad.util.AdPrefs;
import com.braterix.wifi.sdk.lib.ad.AdConfigUtils;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.ad.dialog.ConnectedAdFragment;
import com.braterix.wifi.sdk.lib.fragment.WifiFragment;

import static com.braterix.ad.manager.AdSource.SOURCE_EIGHT;
import static com.braterix.ad.manager.AdSource.SOURCE_ELEVEN;
import static com.braterix.ad.manager.AdSource.SOURCE_FIVE;
import static com.braterix.ad.manager.AdSource.SOURCE_FOUR;
import static com.braterix.ad.manager.AdSource.SOURCE_ONE;
import static com.braterix.ad.manager.AdSource.SOURCE_THREE;
import static com.braterix.ad.manager.AdSource.SOURCE_TWELVE;

public class AdFragment extends WifiFragment {
    private AdBusiness adBusiness;

    /**
     * Arguments are an empty Bundle, so callers pass no configuration through it.
     */
    public static AdFragment newInstance2() {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns "" while switch 1001 is off. When the switch is on, it returns the stored watermark
     * path, or a fixed placeholder string when nothing is stored.
     */
    private String getLogoPath() {
        String logoPath = "";
        if (AdConfigUtils.getSwitchStatus(getApplicationContext(), 1001)) {
            logoPath = (String) AdPrefs.get(getApplicationContext(), "YIBA_WATERMARK_WHITE", "");
            if (TextUtils.isEmpty(logoPath))
                logoPath = "logoPath";
        }
        return logoPath;
    }

    @Override
    protected void initAd() {
        adBusiness = new AdBusiness(getActivity().getApplicationContext());
        //添加wifi切换的信息流黑屏广告
        adBusiness.setFullScreenAdListener(SOURCE_ONE, SOURCE_TWELVE);

        // Each call pairs a banner position with the source its AdManager loads from.
        adBusiness.setBannerAdPositionListener(SOURCE_THREE, SOURCE_EIGHT);
        adBusiness.setBannerAdPositionListener(SOURCE_FOUR, SOURCE_ELEVEN);
        adBusiness.setBannerAdPositionListener(SOURCE_FIVE, SOURCE_FIVE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field turns resetConnectedAd, setAdPosition4Config and showConnectAd into
        // no-ops for any hook that is called late.
        if (adBusiness != null) {
            adBusiness.releaseFragmentAd();
            adBusiness = null;
        }
    }

    @Override
    protected void resetConnectedAd() {
        if (adBusiness != null) {
            adBusiness.resetConnectedAd();
        }
    }

    @Override
    protected void setAdPosition4Config() {
        if (adBusiness != null) {
            adBusiness.setAdPosition4Config();
        }
    }

    @Override
    protected void showConnectAd(String ssidNetwork) {
        if (currentConnectWifi == null || adBusiness == null) return;

        // These must be set before showAdDialog, because AdBusiness's full-screen factory reads
        // ssid and logoPath only when the dialog asks for its fragment.
        adBusiness.ssid = ssidNetwork;
        adBusiness.logoPath = getLogoPath();
        AdLog2.error("logoPath: " + adBusiness.logoPath);
        //连接成功后，弹出广告
        if (!adBusiness.wifiChangeAdShow && AdViewFactory.getAdFragment(getApplicationContext(), 1) != null && isResumed()) {
            ConnectedAdFragment.showAdDialog(getChildFragmentManager());
            adBusiness.wifiChangeAdShow = true;
        }

    }

}
