/*
 * Drives a pull-down gift that, once dragged far enough, slides an ad container into view. start()
 * attaches a GiftView to the window, while start(View) adopts a GiftTagView already in the layout,
 * and each gets a listener that moves the container with the drag. On release the listener
 * animates the container to its shown position or back above the screen. The container comes from
 * PullViewPerformer's config, so that config must hold it before starting, and transView hands the
 * ad fragment a callback into resetView, which re-hides the views and asks the detect fragment for
 * a new ad.
 */
package com.braterix.wifi.detect.pullad.manager;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.braterix.ad.manager.AdBusiness;
import com.braterix.ui.dialog.WebViewAdFragment;
import com.braterix.ui.dialog.YiBaDetectAdFragment;
import com.braterix.wifi.detect.fragment.WifiDetectFragment;
import com.braterix.wifi.detect.pullad.utils.ViewUtil;
import com.braterix.wifi.detect.pullad.view.GiftTagView;
import com.braterix.wifi.detect.pullad.view.GiftView;
import com.braterix.wifi.detect.utils.DensityUtils;
import com.braterix.www.sharefly.utils.SPUtils;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;

import www.yiba.com.analytics.YibaEvent;

@TargetApi(11)
public class PullViewManager {
    FrameLayout adContainer;
    private DialogFragment adFragment;
    private Context context;
    private GiftView giftView;
    GiftTagView giftTagView;
    /**
     * Static flag, set true whenever a release animates the container into view and false whenever
     * it is sent back up or ended.
     */
    public static boolean isShowingAd = false;
    private boolean mIsRunning = false;
    /**
     * Starting Y of the window-attached GiftView: status bar height plus 70dp, set in start().
     */
    private int oriY;
    /**
     * 40dp in pixels, subtracted when computing the dragged and shown positions so the ad sits
     * higher than the 2/5-of-screen point.
     */
    private int pageTopDistance;
    private static PullViewManager sInstance;
    private View outerView;
    /**
     * Registered with the ad fragment in transView; when the fragment runs it, the pull views are
     * reset and a new ad is requested.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            PullViewManager.this.resetView();
        }
    };
    WifiDetectFragment wdf;
    private WindowManager windowManager;

    private PullViewManager() {
    }

    private PullViewManager(Context context) {
        this.context = context;
        this.pageTopDistance = DensityUtils.dp2px(context, 40.0f);
    }

    /**
     * Double-checked lazy creation; the context matters only on the first call, because later
     * calls return the existing instance.
     */
    public static PullViewManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PullViewManager.class) {
                if (sInstance == null) {
                    sInstance = new PullViewManager(context);
                }
            }
        }
        return sInstance;
    }

    private void setupListener() {
        // Heights are read once here, so the container should already be laid out; later size
        // changes are not seen by the listener.
        final FrameLayout adContainer = (FrameLayout) PullViewPerformer.getInstance().getConfig().getAdContainer();
        final int containerH = adContainer.getHeight();
        final int screenHeight = DensityUtils.getScreenHeight(this.context);
        this.giftView.setOnGiftListener(new GiftView.OnGiftListener() {
            public void onGiftMoved(int x, int y) {
                // Follows the drag only while the gift's content stays at least 48dp above the
                // screen bottom, placing the container's bottom edge above the gift, raised by
                // pageTopDistance and lowered by 14dp.
                if (y <= (screenHeight - PullViewManager.this.giftView.getContentHeight()) - DensityUtils.dp2px(PullViewManager.this.context, 48.0f) && adContainer != null) {
                    adContainer.setY((float) ((y - containerH) - PullViewManager.this.giftView.getContentHeight() - PullViewManager.this.pageTopDistance + DensityUtils.dp2px(PullViewManager.this.context, 14.0f)));
                }
            }

            public void onGiftUp(boolean isTop, int x, int y) {
                if (isTop) {
                    if (!(PullViewManager.this.giftView == null || adContainer == null)) {
                        // Example: a 2000px screen, 600px container and 120px pageTopDistance give
                        // 800 + 300 - 120 = 980 for the gift, the container's bottom edge.
                        PullViewManager.this.giftView.goCenterBelow((((float) screenHeight) / 5.0f) * 2.0f + ((float) containerH) / 2.0f - ((float) PullViewManager.this.pageTopDistance));
                    }
                    if (adContainer != null) {
                        // With the same numbers the container goes to 800 - 300 - 120 = 380, less
                        // 26dp, so its centre sits near 2/5 of the screen height.
                        PullViewManager.this.adContainerAnim(adContainer, ((((float) screenHeight) / 5.0f) * 2.0f) - ((float) containerH) / 2.0f - ((float) PullViewManager.this.pageTopDistance) - ((float) DensityUtils.dp2px(PullViewManager.this.context, 26.0f)), false);
                        PullViewManager.isShowingAd = true;
                    }
                } else {
                    if (PullViewManager.this.giftView != null) {
                        PullViewManager.this.giftView.backToTop();
                    }
                    if (adContainer != null) {
                        // A target of -containerH puts the container just above the top edge;
                        // being negative, it also pauses the ad video in adContainerAnim.
                        PullViewManager.this.adContainerAnim(adContainer, (float) (-containerH), false);
                    }
                    PullViewManager.isShowingAd = false;
                }
            }
        });
    }

    private void setupListener2(final GiftTagView v) {
        // Unlike setupListener, this stores the container in the field, so resetView can move it
        // later.
        this.adContainer = (FrameLayout) PullViewPerformer.getInstance().getConfig().getAdContainer();
        final int containerH = this.adContainer.getHeight();
        final int screenHeight = DensityUtils.getScreenHeight(this.context);
        v.setOnGiftListener(new GiftTagView.OnGiftListener() {
            public void onGiftUp(boolean isTop, int x, int y) {
                if (isTop) {
                    // Puts the tag at the container's bottom edge, its shown Y plus containerH,
                    // less 2dp; a 2000px screen, 600px container, 120px pageTopDistance and 3px
                    // per dp give 380 + 600 - 6 = 974.
                    v.goCenterBelow((((((float) screenHeight) / 5.0f) * 2.0f) - (((float) containerH) / 2.0f) - ((float) PullViewManager.this.pageTopDistance) + ((float) containerH)) - ((float) DensityUtils.dp2px(PullViewManager.this.context, 2.0f)));
                    if (PullViewManager.this.adContainer != null) {
                        PullViewManager.this.adContainer.setVisibility(0);
                        PullViewManager.this.adContainerAnim(PullViewManager.this.adContainer, ((((float) screenHeight) / 5.0f) * 2.0f) - (((float) containerH) / 2.0f) - ((float) PullViewManager.this.pageTopDistance), false);
                        PullViewManager.isShowingAd = true;
                    }
                    // A release at the top raises the sensitivity to 30, stores the pull_ad flag,
                    // hides the outer view and logs an impression event; any other release below
                    // drops the sensitivity back to 2.
                    PullViewPerformer.getInstance().getConfig().setPullSensitivity(30.0f);
                    SPUtils.put(PullViewManager.this.context, "pull_ad", true);
                    if (PullViewManager.this.outerView != null) {
                        PullViewManager.this.outerView.setVisibility(View.GONE);
                    }
                    YibaEvent.getInstance().event(PullViewManager.this.context, AdBusiness.getEventName("impression", 7));
                    return;
                }
                v.backToTop();
                if (PullViewManager.this.adContainer != null) {
                    PullViewManager.this.adContainerAnim(PullViewManager.this.adContainer, (float) (-containerH), false);
                }
                PullViewManager.isShowingAd = false;
                PullViewPerformer.getInstance().getConfig().setPullSensitivity(2.0f);
            }

            public void onGiftMoved(int x, int y, int fullHeight) {
                // Tracks the drag only between the tag's starting Y and 48dp above the screen
                // bottom, keeping the container's bottom edge above the tag and shifted up by the
                // status bar height.
                if (y >= v.oriY && y <= (screenHeight - v.getHeight()) - DensityUtils.dp2px(PullViewManager.this.context, 48.0f) && PullViewManager.this.adContainer != null) {
                    PullViewManager.this.adContainer.setY(((float) ((y - containerH) - v.getHeight())) - ((float) ViewUtil.getStatusBarHeight(PullViewManager.this.context)));
                }
            }
        });
    }

    /**
     * Animates the view's Y to the given value over 500ms; despite the parameter name, the value
     * is an absolute Y. Any negative target means hiding above the screen and pauses the ad video
     * unless isKeepVideo is set.
     */
    public void adContainerAnim(View adContainer, float containerHeight, boolean isKeepVideo) {
        ObjectAnimator at = ObjectAnimator.ofFloat(adContainer, "Y", new float[]{containerHeight});
        at.setDuration(500);
        at.start();
        if (containerHeight < 0.0f && !isKeepVideo) {
            pauseVideo();
        }
    }

    /**
     * Hides the container and the given tag view (8 is GONE) and clears the running flag so the
     * next show call starts it again.
     */
    public void end(View v) {
        FrameLayout containerView = (FrameLayout) PullViewPerformer.getInstance().getConfig().getAdContainer();
        if (containerView != null) {
            adContainerAnim(containerView, (float) (-containerView.getHeight()), false);
            isShowingAd = false;
        }
        v.setVisibility(8);
        this.mIsRunning = false;
    }

    /**
     * Variant for the window-attached gift that also releases and drops the GiftView, so start()
     * can attach a fresh one.
     */
    public void end(boolean isKeepVideo) {
        FrameLayout containerView = (FrameLayout) PullViewPerformer.getInstance().getConfig().getAdContainer();
        if (containerView != null) {
            adContainerAnim(containerView, (float) (-containerView.getHeight()), isKeepVideo);
            isShowingAd = false;
        }
        if (this.giftView != null) {
            this.giftView.release();
            this.giftView = null;
        }
        this.mIsRunning = false;
    }

    public boolean isRunning() {
        return this.mIsRunning;
    }

    public void pauseVideo() {
        // Only a YiBaDetectAdFragment has a video to pause; other fragment types are left alone.
        if (this.adFragment != null && (this.adFragment instanceof YiBaDetectAdFragment)) {
            ((YiBaDetectAdFragment) this.adFragment).videoPause();
        }
    }

    public void resetView() {
        if (this.giftTagView != null) {
            // Returns the tag to the same -2dp position that PullViewPerformer.show(Context, View)
            // sets before starting.
            this.giftTagView.setY((float) (-DensityUtils.dp2px(this.context, 2.0f)));
        }
        if (this.adContainer != null) {
            this.adContainer.setY((float) (-this.adContainer.getHeight()));
            // After 200ms, if transView supplied a detect fragment, it gets a new ad fragment of
            // type 7, the type also used for the impression event, and shows it.
            this.adContainer.postDelayed(new Runnable() {
                public void run() {
                    if (PullViewManager.this.wdf != null) {
                        PullViewManager.this.wdf.adFragment = (DialogFragment) AdViewFactory.getAdFragment(PullViewManager.this.context.getApplicationContext(), 7);
                        PullViewManager.this.wdf.showAd();
                    }
                }
            }, 200);
        }
    }

    public void setIsRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    public void start() {
        // Releases any earlier GiftView before a new one is created and attached.
        end(false);
        this.giftView = new GiftView(this.context);
        this.oriY = ViewUtil.getStatusBarHeight(this.context) + DensityUtils.dp2px(this.context, 70.0f);
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        // Attached at three quarters of the display width; a 1080px-wide display gives x = 810.
        this.giftView.attachToWindow((this.windowManager.getDefaultDisplay().getWidth() * 3) / 4, this.oriY);
        // Must come after giftView is created, because setupListener dereferences it.
        setupListener();
        this.mIsRunning = true;
        this.giftView.swingAnim();
    }

    public void start(View view) {
        view.setVisibility(0);
        this.giftTagView = (GiftTagView) view;
        int[] location = new int[2];
        // The tag's current window Y becomes its oriY, the smallest drag Y the listener reacts to.
        view.getLocationInWindow(location);
        this.giftTagView.oriY = location[1];
        setupListener2(this.giftTagView);
        this.giftTagView.swingAnim();
        this.mIsRunning = true;
    }

    public void transView(View outerV, DialogFragment adFragmentZ, Fragment wdfZ) {
        this.outerView = outerV;
        this.adFragment = adFragmentZ;
        // The cast requires a WifiDetectFragment; any other fragment type throws
        // ClassCastException here.
        this.wdf = (WifiDetectFragment) wdfZ;
        // The reset callback is registered only for these two ad fragment types; for any other
        // type none is registered.
        if (this.adFragment instanceof YiBaDetectAdFragment) {
            ((YiBaDetectAdFragment) this.adFragment).register(this.runnable);
        } else if (this.adFragment instanceof WebViewAdFragment) {
            ((WebViewAdFragment) this.adFragment).register(this.runnable);
        }
    }
}
