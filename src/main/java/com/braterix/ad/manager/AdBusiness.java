/*
 * Builds ad placements for Wi-Fi screens on top of an ad library. Each set...Listener method
 * either starts an AdManager load whose callback installs a banner view or a dialog-fragment
 * factory for a position, or registers a factory straight away. Factories are handed to
 * AdViewFactory per position and run only when a dialog asks for its fragment, so they read the
 * adInfo, ssid and logoPath that are current at that moment. Banner views go to AdViewHelp, either
 * directly on the main thread or through a main-looper handler. The release methods destroy the
 * managers and adapters this object created.
 */
package com.braterix.ad.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.braterix.ad.fragment.AdHandler;
import com.braterix.ad.fragment.AdViewAdapter;
import com.braterix.ad.fragment.NativeAdapter;
import com.braterix.ad.fragment.WebViewAdapter;
import com.braterix.ad.util.AdLog2;
import com.braterix.ad.util.AdPrefs;
import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.adlibrary.AdListener;
import com.braterix.adlibrary.AdManager;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.model.FeedAdResponse;
import com.braterix.adlibrary.util.AdLog;
import com.braterix.ui.dialog.AdFullScreenBaseFragment;
import com.braterix.ui.dialog.AdGiftBoxBaseFragment;
import com.braterix.ui.dialog.WebViewAdFragment;
import com.braterix.ui.dialog.YiBaDetectAdFragment;
import com.braterix.wifi.sdk.lib.ad.AdConfigUtils;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.ad.AdViewHelp;
import com.braterix.wifi.sdk.lib.ad.DialogAdListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class AdBusiness {

    /**
     * Application context, held by every listener and manager so that none of them keeps an
     * activity alive.
     */
    private Context context;
    private AdManager giftBoxAdManager, detectStartAdManager, detectResultAdManager, connectedAdManager;
    /**
     * Latch that the host sets once the connected-ad dialog has been shown; resetConnectedAd
     * clears it.
     */
    public boolean wifiChangeAdShow = false;
    /**
     * ssid and logoPath are read by the full-screen factory each time it builds its fragment, so
     * the values present at show time are the ones that go into the bundle.
     */
    public String ssid;
    public String logoPath;
    /**
     * Banner managers are collected here so releaseActivityAd and releaseFragmentAd can destroy
     * them; the set is never cleared.
     */
    private Set<AdManager> adManagers = new HashSet<>();
    /**
     * Holds every adapter created for a loaded banner; releaseFragmentAd calls release on each
     * one.
     */
    private Set<AdViewAdapter> adapterSet = new HashSet<>();
    /**
     * Bound to the main looper, so messages sent from a loader thread are handled on the thread
     * where views may be created.
     */
    private final AdHandler handler = new AdHandler(Looper.getMainLooper());
    /**
     * Compared case-insensitively, so "WebView" and "webview" both take the web-view path.
     */
    private final String AD_TYPE_WEBVIEW = "webview";


    /**
     * Keeps only the application context of the given context. The asset manager is initialised
     * and asked for its feed config before any listener is registered.
     */
    public AdBusiness(Context context) {
        this.context = context.getApplicationContext();
        AdLog.OPEN_DEBUG = false;
        AdAssetsManager adAssetsManager = AdAssetsManager.getInstance();
        adAssetsManager.init(context);
        adAssetsManager.setVersion("2.3.2");
        adAssetsManager.getFeedAdConfig();
    }

    /**
     * Replaces the position's dialog factory with one that yields null, so a position whose ad
     * came back empty offers no fragment.
     */
    private void removeFragment(final int position) {
        AdViewFactory.setDialogAdListener(context, position, new DialogAdListener() {
            @Override
            public Fragment getAdView() {
                return null;
            }
        });
    }

    /**
     * Defaults to height -1 and no screen-width layout.
     */
    private boolean setWebviewFragment(final AdInfo adInfo, final int position, final int source) {
        return setWebviewFragment(adInfo, position, source, -1, false);
    }

    /**
     * Returns false and registers nothing when the ad is not a web-view type, which lets callers
     * install their own fragment. On true, the factory builds a WebViewAdFragment only when adDesc
     * names a file that exists at the moment the dialog asks; otherwise it returns null.
     */
    private boolean setWebviewFragment(final AdInfo adInfo, final int position, final int source, final int height, final boolean screenWidth) {
        if (AD_TYPE_WEBVIEW.equalsIgnoreCase(adInfo.getAdType())) {
            AdViewFactory.setDialogAdListener(context, position, new DialogAdListener() {
                @Override
                public Fragment getAdView() {
                    if (!TextUtils.isEmpty(adInfo.getAdDesc())) {
                        File webViewFile = new File(adInfo.getAdDesc());
                        if (webViewFile.exists()) {
                            return WebViewAdFragment.newInstance(adInfo, position, source, height, screenWidth);
                        } else {
                            //网络地址时，重试一次下载
                            if (giftBoxAdManager != null && !adInfo.getAdDesc().contains("/ad/ad_file/ad.info")) {
                                giftBoxAdManager.loadAd();
                                removeFragment(position);
                            }
                        }
                    }
                    return null;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Destroys the gift-box manager and every banner manager. Unlike releaseFragmentAd, it leaves
     * the connected manager, the adapters and the handler untouched.
     */
    public void releaseActivityAd() {
        if (giftBoxAdManager != null) {
            giftBoxAdManager.destroy();
            giftBoxAdManager = null;
        }

        for (AdManager adManager : adManagers) {
            adManager.destroy();
        }
    }

    public void releaseFragmentAd() {

        if (connectedAdManager != null) {
            connectedAdManager.destroy();
            connectedAdManager = null;
        }

        // The banner managers that initAd registered stop loading and calling back.
        for (AdManager adManager : adManagers) {
            adManager.destroy();
        }

        if (adapterSet != null && adapterSet.size() > 0) {
            for (AdViewAdapter temp : adapterSet) {
                if (temp != null) {
                    temp.release();
                }
            }
        }

        // The handler forgets its adapter and context, and any banner message still queued is
        // dropped.
        if (handler != null) {
            handler.setAdapter(null);
            handler.setContext(null);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Lets the next showConnectAd call open the dialog again.
     */
    public void resetConnectedAd() {
        wifiChangeAdShow = false;
    }

    public static String getEventName(String networkName, @AdSource final int source) {
        String name = "";
        return name;
    }

    /**
     * Copies position and wifiPosition from the library's feed config into AdPrefs under
     * TYPEPOSITION and WIFIPOSITION. With no config, the values stored earlier stay.
     */
    public void setAdPosition4Config() {
        FeedAdResponse.FeedAdConfig config = AdAssetsManager.getInstance().getFeedAdConfig();
        if (config != null) {
            AdLog2.error("AdBusiness --> typePosition:" + config.getPosition() + "  wifiPosition：" + config.getWifiPosition());
            AdPrefs.put(context, "TYPEPOSITION", config.getPosition());
            AdPrefs.put(context, "WIFIPOSITION", config.getWifiPosition());
        }
    }

    /**
     * Skips the position when isOurStatus returns true for it. Otherwise every call starts a new
     * AdManager, even for a position already registered, and adds it to adManagers.
     */
    public void setBannerAdPositionListener(final int position, final int source) {
        if (!AdConfigUtils.isOurStatus(context, position)) {
            handler.setContext(context);

            final AdManager adManager = new AdManager(context, source);
            adManager.setListener(new AdListener() {
                @Override
                public void adEmpty() {
                }

                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    // A view is built only when AdConfigUtils reports status 2 for the position at
                    // load time; any other status drops the ad.
                    if (adInfo != null && 2 == AdConfigUtils.getAdPositionStatus(context, position)) {
                        AdViewAdapter adapter;
                        // Web-view ads get a WebViewAdapter and all other ads get a NativeAdapter.
                        if (AD_TYPE_WEBVIEW.equalsIgnoreCase(adInfo.getAdType())) {
                            adapter = new WebViewAdapter(context, position);
                        } else {
                            adapter = new NativeAdapter(context, position);
                        }
                        // When the callback runs off the main thread, the adapter is handed to the
                        // shared handler and the ad is sent as message what 2. A class-wide lock
                        // stops two loaders from swapping the adapter between setAdapter and
                        // sendMessage.
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            synchronized (AdBusiness.class) {
                                handler.setAdapter(adapter);
                                Message msg = new Message();
                                msg.obj = adInfo;
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // On the main thread, the view is built and set for the position
                            // immediately.
                            View view = adapter.createView(adInfo);
                            AdViewHelp.setView(context, position, view);
                        }
                        // The adapter is recorded on both paths so that releaseFragmentAd can
                        // release it.
                        adapterSet.add(adapter);
                    }
                }
            });
            adManager.loadAd();
            adManagers.add(adManager);
        }
    }

    public void setDetectResultAdListener(int position, @AdSource final int source) {
        setDetectResultAdListener(position, source, -1);
    }

    /**
     * Destroys any previous detect-result manager first, so repeated calls keep one loader per
     * object and the old one stops calling back. On load, the position gets a screen-width
     * web-view fragment or a YiBaDetectAdFragment tagged "DETECT_RESELT".
     */
    public void setDetectResultAdListener(final int position, @AdSource final int source, final int height) {
        if (!AdConfigUtils.isOurStatus(context, position)) {
            if (detectResultAdManager != null) {
                detectResultAdManager.destroy();
                detectResultAdManager = null;
            }

            detectResultAdManager = new AdManager(context, source);
            detectResultAdManager.setListener(new AdListener() {
                @Override
                public void adEmpty() {
                    // An empty result clears the factory so that no stale fragment is offered.
                    removeFragment(position);
                }

                @Override
                public void onAdLoaded(final AdInfo adInfo) {
                    if (adInfo != null && 2 == AdConfigUtils.getAdPositionStatus(context, position)) {
                        if (!setWebviewFragment(adInfo, position, source, height, true)) {
                            AdViewFactory.setDialogAdListener(context, position, new DialogAdListener() {
                                @Override
                                public Fragment getAdView() {
                                    return YiBaDetectAdFragment.newInstance("DETECT_RESELT", adInfo, position);
                                }
                            });
                        }
                    }
                }
            });
            detectResultAdManager.loadAd();
        }
    }

    public void setDetectStartAdListener(int position, @AdSource final int source) {
        setDetectStartAdListener(position, source, -1);
    }

    /**
     * Follows the same flow as setDetectResultAdListener, except that the web view is not screen
     * width and the native fragment is tagged "DETECT_START".
     */
    public void setDetectStartAdListener(final int position, @AdSource final int source, final int height) {
        if (!AdConfigUtils.isOurStatus(context, position)) {
            if (detectStartAdManager != null) {
                detectStartAdManager.destroy();
                detectStartAdManager = null;
            }

            detectStartAdManager = new AdManager(context, source);
            detectStartAdManager.setListener(new AdListener() {
                @Override
                public void adEmpty() {
                    removeFragment(position);

                }

                @Override
                public void onAdLoaded(final AdInfo adInfo) {
                    if (adInfo != null && 2 == AdConfigUtils.getAdPositionStatus(context, position)) {
                        if (!setWebviewFragment(adInfo, position, source, height, false)) {
                            AdViewFactory.setDialogAdListener(context, position, new DialogAdListener() {
                                @Override
                                public Fragment getAdView() {
                                    return YiBaDetectAdFragment.newInstance("DETECT_START", adInfo, position);
                                }
                            });
                        }
                    }
                }
            });
            detectStartAdManager.loadAd();
        }
    }

    /**
     * Registers the factory at once without loading an ad here. The fragment receives position,
     * source, the current ssid and logoPath, and the fullscreen flag.
     */
    public void setFullScreenAdListener(final int position, final @AdSource int source) {
        if (!AdConfigUtils.isOurStatus(context, position)) {
            AdViewFactory.setDialogAdListener(context, position, new DialogAdListener() {
                @Override
                public Fragment getAdView() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("source", source);
                    bundle.putString("ssid", ssid);
                    bundle.putString("logo_path", logoPath);

                    bundle.putBoolean("fullscreen",true);
                    return AdFullScreenBaseFragment.newInstance(bundle);
                }
            });
        }
    }

    /**
     * Works like setFullScreenAdListener, but the bundle carries fixed layout values (no screen
     * width, height 0) instead of network details.
     */
    public void setGiftBoxAdListener(final int position, final @AdSource int source) {
        if (!AdConfigUtils.isOurStatus(context, position)) {
            AdViewFactory.setDialogAdListener(context, position, new DialogAdListener() {
                @Override
                public Fragment getAdView() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("source", source);
                    bundle.putBoolean("screen_width", false);
                    bundle.putInt("height", 0);
                    return AdGiftBoxBaseFragment.newInstance(bundle);
                }
            });
        }
    }


}
