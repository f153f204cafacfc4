/*
 * Drives a Wi-Fi check screen with three stages (safety, speed and online devices) and a pull-down
 * ad area above it. Tapping the centre view calls startDetect. From there, DetectBiz stage
 * callbacks (bottomIconStatusShow) start the next stage and its animation, and AnimBiz's animEnd
 * fills in each bottom icon when its animation finishes. After stage 4 it opens the result screen.
 * Most views and helpers are created 300 ms after onCreateView by lazyLoad, so lifecycle and
 * callback methods null-check them. Run state is shared through static fields of DetectBiz and the
 * static curAnim, and the ad area goes through the PullViewPerformer singleton.
 */
package com.braterix.wifi.detect.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.ad.manager.AdBusiness;
import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.activity.DetectResultActivity;
import com.braterix.wifi.detect.business.AnimBiz;
import com.braterix.wifi.detect.business.CacheBiz;
import com.braterix.wifi.detect.business.DetectBiz;
import com.braterix.wifi.detect.pullad.config.PullAdConfig;
import com.braterix.wifi.detect.pullad.manager.PullViewManager;
import com.braterix.wifi.detect.pullad.manager.PullViewPerformer;
import com.braterix.wifi.detect.pullad.view.GiftTagView;
import com.braterix.wifi.detect.utils.ConnUtil;
import com.braterix.wifi.detect.utils.DensityUtils;
import com.braterix.wifi.detect.utils.MultiLanguageUtil;
import com.braterix.www.sharefly.utils.SPUtils;
import com.braterix.wifi.detect.view.AVLoadingIndicatorView;
import com.braterix.wifi.detect.view.ArrowGuideView;
import com.braterix.wifi.detect.view.DrawCheckMarkView;
import com.braterix.wifi.detect.view.HoverView;
import com.braterix.wifi.detect.view.StarCircleView;
import com.braterix.wifi.sdk.lib.activity.YiBaActivity;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.ad.GiftBoxClickListener;
import com.braterix.wifi.sdk.lib.manager.IDetectCallback;
import com.braterix.wifi.sdk.lib.manager.OnTabChangedListener;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

import www.yiba.com.analytics.YibaEvent;

/**
 * Implements five callback interfaces so a single instance can receive animation ends, cached
 * results, detection progress, detect requests from the host activity and tab changes.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WifiDetectFragment extends Fragment implements AnimBiz.OnAnimChangedListener, CacheBiz.OnWifiDetectListener, DetectBiz.OnDetectListener, IDetectCallback, OnTabChangedListener {

    /**
     * Bundle key under which newInstance stores its string argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private HoverView test;
    private FrameLayout testContainer;
    private StarCircleView testBgLayer;
    private RelativeLayout safeContainer;
    private TextView testTitle;
    private TextView testDesTV;
    private ProgressBar pb;
    private TextView connInfoTv;
    private TextView testCancel;
    private TextView safeIcon;
    private TextView speedIcon;
    private RelativeLayout rootLayout;
    private TextView onlineDeviceIcon;
    private AVLoadingIndicatorView loadingSafe;
    private AVLoadingIndicatorView loadingOnlineDevice;
    private AVLoadingIndicatorView loadingSpeed;
    private DrawCheckMarkView drawCheckMarkView;
    private ImageView safeStatusIV;
    private AnimBiz animBiz;
    /**
     * Static, so shared by every instance. Holds the stage animation in progress (1 to 4), or -1
     * when none is; resetStatus hands it to reverseAnim.
     */
    public static int curAnim = -1;
    private CacheBiz cacheBiz;
    private DetectBiz detectBiz;
    private AdBusiness adBusiness;
    /**
     * Re-read from AdViewFactory for slot 7 in onStart, onResume and the delayed tab-0 task; null
     * means there is no ad to show.
     */
    public DialogFragment adFragment;
    private ViewGroup adContainer;
    /**
     * Last tab index received by onTabChanged, and -1 before the first change; onStart shows the
     * ad only when it is 0.
     */
    private int curPageIndex = -1;
    private ArrowGuideView arrowGuideView;
    private GiftTagView giftTagView;

    /**
     * Creates the fragment with its string argument stored under ARG_PARAM1.
     */
    public static WifiDetectFragment newInstance(String param1) {
        WifiDetectFragment fragment = new WifiDetectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate; the cast requires the host to be a YiBaActivity and
        // throws ClassCastException otherwise.
        if (getActivity() != null) {
            ((YiBaActivity) getActivity()).setOnTabChangedListener(this);
            Window window = getActivity().getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.yiba_transparent);
            }
        }
        super.onCreate(savedInstanceState);
        // Runs while the fragment is attached, so customDefaultPage can switch tabs through the
        // activity.
        custom();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // AdBusiness and DetectBiz are created here, synchronously, so onPause and onDestroyView
        // can use detectBiz even if the delayed lazyLoad task never ran.
        final View view = inflater.inflate(R.layout.fragment_wifi_detect, container, false);
        adBusiness = new AdBusiness(getActivity());
        // The height is half the screen width plus 186 dp, matching viewH in initPullAdView; e.g.
        // with a 1080 px wide screen and dp2px returning 558 for 186 dp, it is 540 + 558 = 1098
        // px.
        adBusiness.setDetectStartAdListener(7, 7, DensityUtils.getScreenWidth(getActivity()) / 2 + DensityUtils.dp2px(getActivity(), 186));
        detectBiz = new DetectBiz(this);
        lazyLoad(view);
        // Fragment transitions and setAllowEnterTransitionOverlap exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionInflater inflater1 = TransitionInflater.from(getActivity());
            setExitTransition(inflater1.inflateTransition(R.transition.fade));
            getActivity().getWindow().setAllowEnterTransitionOverlap(true);
        }
        initPullAdView(view);

        return view;
    }

    /**
     * Height given to the ad container; -1 until initPullAdView sets it.
     */
    int viewH = -1;

    private void initPullAdView(View view) {
        giftTagView = (GiftTagView) view.findViewById(R.id.yiba_gift_tag_view);
        adContainer = (ViewGroup) view.findViewById(R.id.yiba_pull_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        viewH = (int) (DensityUtils.getScreenWidth(getActivity()) / 2f + DensityUtils.dp2px(getActivity(), 186));
        adContainer.getLayoutParams().height = viewH;
        // Posted so the container is laid out first. setY then moves it up by its full height,
        // hiding it above the top edge until it is pulled down, and the pull config is built only
        // once the container has a size.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.setY(-adContainer.getHeight());
                PullAdConfig config = new PullAdConfig.Builder(getActivity())
                        .lineLength(0)
                        .pullSensitivity(2.0F)
                        .adContainer(adContainer)
                        .create();
                PullViewPerformer.getInstance().init(config);
            }
        });

    }

    /**
     * Ad fragments can change while the fragment is stopped, so it is looked up again on each
     * start. The ad is shown only on tab 0; on other tabs the gift tag is moved to 2 dp above its
     * top.
     */
    @Override
    public void onStart() {
        super.onStart();
        adFragment = (DialogFragment) AdViewFactory.getAdFragment(getActivity().getApplicationContext(), 7);
        if (curPageIndex == 0) {
            if (adFragment != null) {
                showAd();
            } else {
                arrowGuideView.setVisibility(View.GONE);
            }
        } else {
            if (giftTagView != null) {
                giftTagView.setY(-DensityUtils.dp2px(getActivity(), 2));
            }
        }
    }

    /**
     * Puts the ad fragment into the pull container under the tag "pull_ad", then wires the gift
     * tag and arrow guide into the pull handler; does nothing when detached or when there is no
     * ad.
     */
    public void showAd() {
        if (!isAdded() || adFragment == null) {
            return;
        }
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        // If a "pull_ad" fragment is already there it is replaced, not added again, so repeated
        // calls from onStart and tab changes do not stack ad fragments.
        if (getChildFragmentManager().findFragmentByTag("pull_ad") != null) {
            beginTransaction.replace(R.id.yiba_pull_ad_container, adFragment, "pull_ad");
        } else {
            beginTransaction.add(R.id.yiba_pull_ad_container, adFragment, "pull_ad");
        }
        // commitAllowingStateLoss lets this run from the delayed tab-change task even after the
        // activity has saved its state, where commit would throw.
        beginTransaction.commitAllowingStateLoss();
        beginTransaction.show(adFragment);
        PullViewPerformer.getInstance().release(false);
        if (getActivity() != null) {
            PullViewPerformer.getInstance().show(getActivity(), giftTagView);
            PullViewPerformer.getInstance().transView(getActivity(), arrowGuideView, adFragment, this);
        }
        // A missing "pull_ad" preference reads as FALSE, so the arrow guide shows until something
        // stores true; the cast assumes the stored value is a Boolean.
        Object object = SPUtils.get(getContext(), "pull_ad", Boolean.FALSE);
        boolean guideFlag = (Boolean) object;
        if (!guideFlag && arrowGuideView != null) {
            arrowGuideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // curAnim is cleared first, so the resetStatus call below passes -1 to reverseAnim, not a
        // stage number.
        curAnim = -1;
        if (cacheBiz != null) {
            cacheBiz.checkWifiDetected();
        }
        // testTitle is set only by lazyLoad's delayed task, so a resume within the first 300 ms
        // skips the reset and detectBiz.resume.
        if (testTitle != null) {
            testTitle.setVisibility(View.VISIBLE);
            resetStatus();
            detectBiz.resume();
        }
        if (PullViewPerformer.getInstance().getConfig() != null) {
            PullViewPerformer.getInstance().getConfig().setPullSensitivity((2.0F));
        }
        if (getActivity() != null) {
            adFragment = (DialogFragment) AdViewFactory.getAdFragment(getActivity().getApplicationContext(), 7);
            // With no ad for slot 7, the gift tag is hidden so there is nothing to pull.
            if (adFragment == null) {
                if (giftTagView != null) {
                    giftTagView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Pauses detection and releases the pull handler; the gift tag goes back to 2 dp above its
     * top, the same parked position used in onStart and onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        detectBiz.pause();
        PullViewPerformer.getInstance().release(true);
        if (giftTagView != null && getActivity() != null) {
            giftTagView.setY(-DensityUtils.dp2px(getActivity(), 2));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // resetStatus clears DetectBiz.isRunning, so a check interrupted by leaving the screen is
        // dropped, not resumed.
        resetStatus();
        PullViewPerformer.getInstance().release(true);
        if (giftTagView != null && getActivity() != null) {
            giftTagView.setY(-DensityUtils.dp2px(getActivity(), 2));
        }
    }

    @Override
    public void onDestroyView() {

        // Stops the three stage animations and drops animBiz. The delayed finish task in animEnd
        // checks animBiz for null, so it is safe to run after this.
        if (animBiz != null) {
            animBiz.stopAnim(1);
            animBiz.stopAnim(2);
            animBiz.stopAnim(3);
            animBiz = null;
        }
        if (detectBiz != null) {
            detectBiz.release();
        }
        if (cacheBiz != null) {
            cacheBiz = null;
        }
        super.onDestroyView();
    }

    /**
     * Runs after layout so the measured sizes and positions are valid. It records where each
     * bottom icon sits and where the centre target lies, builds each stage's animation and its
     * return, then starts animation 5.
     */
    private void initAnim() {
        testContainer.post(new Runnable() {
            @Override
            public void run() {
                int actionBarH = 0;
                if (getActivity() != null) {
                    actionBarH = DensityUtils.dp2px(getActivity(), 64.0F);
                }
                // Centres safeContainer inside testContainer; e.g. left 0, width 1080 and a 200 px
                // safe container give startX = 0 + 540 - 100 = 440.
                int startX = testContainer.getLeft() + testContainer.getMeasuredWidth() / 2 - safeContainer.getMeasuredWidth() / 2;
                // The Y value adds 64 dp for the action bar above the fragment's views, on top of
                // the same centring sum.
                int startY = actionBarH + testContainer.getTop() + testContainer.getMeasuredHeight() / 2 - safeContainer.getMeasuredHeight() / 2;
                animBiz.setTargetPoint(startX, startY);
                int safePointX = safeContainer.getLeft();
                int safePointY = safeContainer.getTop();
                animBiz.setSafePoint(safePointX, safePointY);
                int speedPointX = speedIcon.getLeft();
                int speedPointY = speedIcon.getTop();
                animBiz.setSpeedPoint(speedPointX, speedPointY);
                int connCountPointX = onlineDeviceIcon.getLeft();
                int connCountPointY = onlineDeviceIcon.getTop();
                animBiz.setConnCountPoint(connCountPointX, connCountPointY);
                animBiz.initTestAnim(test);
                animBiz.initSafeAnim(safeContainer);
                animBiz.initSafeReturnAnim(safeContainer);
                animBiz.initSpeedAnim(speedIcon);
                animBiz.initSpeedReturnAnim(speedIcon);
                animBiz.initConnCountAnim(onlineDeviceIcon);
                animBiz.initConnCountReturnAnim(onlineDeviceIcon);
                animBiz.initFinishAnim(testTitle);
                animBiz.startAinm(5);
            }
        });
    }

    /**
     * Wires the centre tap and registers this fragment with the host activity for detect requests
     * and gift-box clicks; does nothing when detached.
     */
    private void initEvent() {
        if (getActivity() == null) {
            return;
        }
        testContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                safeStatusIV.setVisibility(View.GONE);
                // With Wi-Fi off, a tap turns Wi-Fi on and switches to tab 2 instead of starting a
                // check.
                if (!ConnUtil.isWifiEnable(getContext())) {
                    ConnUtil.openWifi(getContext());
                    if (getActivity() instanceof YiBaActivity) {
                        ((YiBaActivity) getActivity()).changeTab(2);
                    }
                    return;
                }
                // A tap acts as a toggle: while a check runs it cancels it, otherwise it starts
                // one, and each case sends its own analytics event.
                if (DetectBiz.isRunning) {
                    detectBiz.pauseDetect();
                    YibaEvent.getInstance().event(getActivity(), "event_cancel_detect");
                } else {
                    startDetect();
                    YibaEvent.getInstance().event(getActivity(), "event_start_detect");
                }
            }
        });

        ((YiBaActivity) getActivity()).setDetectListener(this);
        ((YiBaActivity) getActivity()).setGiftBoxClickListener(new GiftBoxClickListener() {
            @Override
            public void click() {
                // Closing the gift box moves the ad container back above the top edge, parks the
                // tag, pauses ad video and resets the pull sensitivity to 2.0.
                if (adContainer != null) {
                    adContainer.setY(-adContainer.getHeight());
                }
                if (giftTagView != null) {
                    giftTagView.setY(-DensityUtils.dp2px(getActivity(), 2));
                }
                PullViewManager.getInstance(getActivity()).pauseVideo();
                PullViewPerformer.getInstance().getConfig().setPullSensitivity((2.0F));
            }
        });
    }

    /**
     * Looks up every view, gives the three bottom icons 28 dp top drawables, applies any custom
     * icons, then draws the initial title state.
     */
    private void initView(View view) {
        connInfoTv = (TextView) view.findViewById(R.id.yiba_wifi_connect_info);
        testContainer = (FrameLayout) view.findViewById(R.id.fl_test);
        test = (HoverView) view.findViewById(R.id.test);
        testCancel = (TextView) view.findViewById(R.id.test_cancel);
        testBgLayer = (StarCircleView) view.findViewById(R.id.test_bg_layer);
        testTitle = (TextView) view.findViewById(R.id.test_title);
        testDesTV = (TextView) view.findViewById(R.id.yiba_test_des);
        pb = (ProgressBar) view.findViewById(R.id.yiba_pb);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        safeIcon = (TextView) view.findViewById(R.id.yiba_safe);
        speedIcon = (TextView) view.findViewById(R.id.yiba_rate);
        onlineDeviceIcon = (TextView) view.findViewById(R.id.yiba_conn_count);
        loadingSafe = (AVLoadingIndicatorView) view.findViewById(R.id.loading_safe);
        loadingOnlineDevice = (AVLoadingIndicatorView) view.findViewById(R.id.loading_conn_count);
        loadingSpeed = (AVLoadingIndicatorView) view.findViewById(R.id.loading_rate);
        drawCheckMarkView = (DrawCheckMarkView) view.findViewById(R.id.test_completed);
        safeStatusIV = (ImageView) view.findViewById(R.id.yiba_safe_status);
        safeContainer = (RelativeLayout) view.findViewById(R.id.yiba_safe_container);
        arrowGuideView = (ArrowGuideView) view.findViewById(R.id.yiba_arrow_guide_view);
        resizeCompundIcon(R.drawable.security, safeIcon);
        resizeCompundIcon(R.drawable.speed, speedIcon);
        resizeCompundIcon(R.drawable.device, onlineDeviceIcon);
        // The custom icons go on the views just looked up.
        customBottomIcon();
        updateShow();
    }

    private void lazyLoad(final View view) {
        // Initialise views and animations after a short delay
        if (getActivity() != null) {
            // Posted on the decor view with a 300 ms delay. If the activity is gone when
            // onCreateView runs, nothing is set up and every view field stays null.
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animBiz = new AnimBiz(WifiDetectFragment.this);
                    // initView must run first because initEvent, initAnim and cacheBiz's listener
                    // callbacks all touch the views it looks up.
                    initView(view);
                    if (getActivity() != null) {
                        cacheBiz = new CacheBiz(getActivity());
                        cacheBiz.setOnWifiDetectListener(WifiDetectFragment.this);
                        cacheBiz.getFromRecord();
                    }
                    detectBiz.init();
                    initEvent();
                    initAnim();
                }
            }, 300);
        }
    }

    /**
     * Starts stage 1 (safety) of the check. It returns early when detached, while the pull ad is
     * showing, or when not connected, in which case it switches to tab 2.
     */
    private void startDetect() {
        if (getActivity() == null) {
            return;
        }
        if (PullViewManager.isShowingAd) {
            return;
        }
        if (!DetectBiz.isConnected) {
            ((YiBaActivity) getActivity()).changeTab(2);
            return;
        }
        adBusiness.setDetectResultAdListener(6, 6);
        // isRunning is set before the animation and detection start, so animEnd and
        // detectProgressShow, which ignore events when it is false, act on this run.
        DetectBiz.isRunning = true;
        animBiz.startAinm(1);
        curAnim = 1;
        detectBiz.doDetect(1);
        safeIcon.setText("");
        // The safety-stage description is formatted with "ARP" as its argument.
        testDesTV.setText(getString(R.string.yiba_wifi_safe_detect, "ARP"));
        pb.setVisibility(View.VISIBLE);
        testTitle.setVisibility(View.GONE);
        loadingSafe.setVisibility(View.VISIBLE);
        testBgLayer.setTransparent(true);
        // Rate 17 is used while a check runs; resetStatus and the finish task put it back to 18,
        // each restarting animation 5 to apply it.
        animBiz.setTestAnimRate(17);
        animBiz.startAinm(5);
    }

    /**
     * Called as each stage animation ends, and ignored once isRunning is false, for example after
     * a cancel. Each branch finishes one bottom icon, lights the next one and retitles the top
     * line.
     */
    @Override
    public void animEnd(int anim) {
        if (!DetectBiz.isRunning) {
            return;
        }
        if (anim == 1) {
            safeIcon.setAlpha(1.0F);
            testCancel.setVisibility(View.VISIBLE);
            testCancel.setText(getString(R.string.yiba_cancel));
            updateTopTitle("WiFi " + getString(R.string.yiba_safe));
        } else if (anim == 2) {
            String levelText = getString(R.string.yiba_safe_level_safe);
            // An ARP failure wins over an open network: unsafe shows the fail icon, an open
            // network with ARP passed shows the risk icon, and anything else shows no status icon.
            if (!DetectBiz.isArpSafe) {
                levelText = getString(R.string.yiba_safe_level_unsafe);
                safeStatusIV.setVisibility(View.VISIBLE);
                safeStatusIV.setImageResource(R.drawable.yiba_connect_fail);
            } else if (DetectBiz.isOpenWifi) {
                levelText = getString(R.string.yiba_safe_level_risk);
                safeStatusIV.setVisibility(View.VISIBLE);
                safeStatusIV.setImageResource(R.drawable.yiba_danger_icon);
            } else {
                safeStatusIV.setVisibility(View.GONE);
            }
            safeIcon.setText(levelText);

            // The displayed label is swapped for its English text before it is cached, so the
            // record does not depend on the UI language; showAdapterMulLanguageResult maps it
            // back. E.g. an unsafe result under a Chinese locale is stored as the English unsafe
            // string.
            if (levelText.equals(getString(R.string.yiba_safe_level_safe))) {
                levelText = MultiLanguageUtil.getInstance().getResByLocale(getActivity(), "en", R.string.yiba_safe_level_safe);
            } else if (levelText.equals(getString(R.string.yiba_safe_level_unsafe))) {
                levelText = MultiLanguageUtil.getInstance().getResByLocale(getActivity(), "en", R.string.yiba_safe_level_unsafe);
            } else if (levelText.equals(getString(R.string.yiba_safe_level_risk))) {
                levelText = MultiLanguageUtil.getInstance().getResByLocale(getActivity(), "en", R.string.yiba_safe_level_risk);
            }
            cacheBiz.addToRecord(levelText);
            loadingSafe.setVisibility(View.GONE);
            speedIcon.setAlpha(1.0F);
            updateTopTitle("WiFi " + getString(R.string.yiba_speed));
        } else if (anim == 3) {
            // Shows the speed text DetectBiz stored during stage 2.
            speedIcon.setText(DetectBiz.s_speedFormat);
            loadingSpeed.setVisibility(View.GONE);
            onlineDeviceIcon.setAlpha(1.0F);
            updateTopTitle(getString(R.string.yiba_online_devices));
        } else if (anim == 4) {
            // Stage 4 ends the run: it shows the check mark, clears curAnim and shows the device
            // count.
            drawCheckMarkView.setVisibility(View.VISIBLE);
            testBgLayer.setTransparent(false);
            curAnim = -1;
            onlineDeviceIcon.setText("" + DetectBiz.s_deviceCount);
            loadingOnlineDevice.setVisibility(View.GONE);
            pb.setVisibility(View.INVISIBLE);
            testDesTV.setVisibility(View.INVISIBLE);
            // After 300 ms it opens the result screen, restores the idle animation rate and only
            // then clears isRunning. The views are null-checked because the view may have been
            // destroyed in the meantime.
            test.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        startActivity(new Intent(getActivity(), DetectResultActivity.class));
                    }
                    if (animBiz != null) {
                        animBiz.setTestAnimRate(18);
                        animBiz.startAinm(5);
                    }
                    DetectBiz.isRunning = false;
                    if (testCancel != null) {
                        testCancel.setVisibility(View.GONE);
                    }
                    if (drawCheckMarkView != null) {
                        drawCheckMarkView.setVisibility(View.GONE);
                    }
                }
            }, 300);
            updateTopTitle(getString(R.string.yiba_test_finished));
        }
    }

    /**
     * Called by DetectBiz when a detection stage finishes. Types 1 and 2 animate the next icon and
     * start detection step 2 or 3; type 3 only starts animation 4, whose animEnd finishes the run.
     * Other values do nothing.
     */
    @Override
    public void bottomIconStatusShow(int curDetectSateType, String result) {
        switch (curDetectSateType) {
            case 1:
                if (animBiz != null) {
                    animBiz.startAinm(2);
                }
                // curAnim follows the animation just started, so a reset mid-run reverses the
                // right one.
                curAnim = 2;
                speedIcon.setText("");
                testDesTV.setText(getString(R.string.yiba_wifi_speed_detect));
                loadingSpeed.setVisibility(View.VISIBLE);
                detectBiz.doDetect(2);
                break;
            case 2:
                if (animBiz != null) {
                    animBiz.startAinm(3);
                }
                curAnim = 3;
                onlineDeviceIcon.setText("");
                loadingOnlineDevice.setVisibility(View.VISIBLE);
                detectBiz.doDetect(3);
                break;
            case 3:
                if (animBiz != null) {
                    animBiz.startAinm(4);
                }
                curAnim = 4;
                break;
        }
    }

    @Override
    public void detectProgressShow(final String s) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DetectBiz.isRunning) {
                        pb.setVisibility(View.VISIBLE);
                        testDesTV.setVisibility(View.VISIBLE);
                        testDesTV.setText(s);
                    }
                }
            });
        }
    }

    @Override
    public void resetButtomIcon() {
        // isAdded is required because getString needs an attached fragment; the null checks cover
        // a call made before lazyLoad has run.
        if (loadingSafe != null && safeIcon != null && isAdded()) {
            safeStatusIV.setVisibility(View.GONE);
            loadingSafe.setVisibility(View.GONE);
            loadingSpeed.setVisibility(View.GONE);
            loadingOnlineDevice.setVisibility(View.GONE);

            safeIcon.setText(getString(R.string.yiba_safe));
            speedIcon.setText(getString(R.string.yiba_speed));
            onlineDeviceIcon.setText(getString(R.string.yiba_device));

            // An alpha of 0.26 marks a stage not yet reached; animEnd raises each icon to 1.0 as
            // its stage begins.
            safeIcon.setAlpha(0.26F);
            speedIcon.setAlpha(0.26F);
            onlineDeviceIcon.setAlpha(0.26F);
        }
    }

    @Override
    public void resetStatus() {
        // Cleared first so that any animation that ends during the reset is ignored by animEnd.
        DetectBiz.isRunning = false;
        if (testTitle != null) {
            resetButtomIcon();
            testTitle.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            testDesTV.setText("");
            testBgLayer.setTransparent(false);
            testCancel.setVisibility(View.GONE);
            if (cacheBiz != null && !cacheBiz.checkWifiDetected()) {
                testCancel.setText(getString(R.string.yiba_detect));
            }
            if (animBiz != null) {
                // Reverses whichever stage animation curAnim names, then returns the centre
                // animation to the idle rate 18.
                animBiz.reverseAnim(curAnim);
                animBiz.setTestAnimRate(18);
                animBiz.startAinm(5);
            }
        }
    }

    @Override
    public void wifiDetected(String level) {
        if (DetectBiz.isRunning) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (getActivity() != null) {
            params.bottomMargin = DensityUtils.dp2px(getActivity(), 16);
        }

        showAdapterMulLanguageResult(level);
        testTitle.setLayoutParams(params);
        testTitle.setTextSize(48.0F);
        testCancel.setVisibility(View.VISIBLE);
        testCancel.setText(getString(R.string.yiba_detect));
    }

    @Override
    public void updateShow() {
        if (getActivity() == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Zero bottom margin, unlike the 16 dp wifiDetected uses for the larger result text.
        params.bottomMargin = DensityUtils.dp2px(getActivity(), 0);
        if (!ConnUtil.isWifiEnable(getContext())) {
            DetectBiz.isConnected = false;
            testTitle.setText(getString(R.string.yiba_tip_turn_on_wifi));
            testTitle.setLayoutParams(params);
            testTitle.setTextSize(22.0F);
            connInfoTv.setVisibility(View.INVISIBLE);
            testCancel.setVisibility(View.GONE);
            return;
        }
        if (DetectBiz.isRunning) {
            return;
        }
        boolean connected = ConnUtil.isWiFiConnect(getActivity());
        if (connected) {
            DetectBiz.isConnected = true;

            connInfoTv.setVisibility(View.VISIBLE);
            resetTopTitle();

            String wifiInfo = ConnUtil.getCurWifiSsid(getActivity());
            DetectBiz.networkId = ConnUtil.getCurNetworkId(getActivity());
            // isOpenWifi is refreshed on every connected update and later read in animEnd to
            // choose the risk label.
            boolean open = ConnUtil.isOpenWifi(getActivity().getApplicationContext(), DetectBiz.networkId);
            if (open) {
                DetectBiz.isOpenWifi = true;
            } else {
                DetectBiz.isOpenWifi = false;
            }
            DetectBiz.s_curWifi = wifiInfo;
            // If no SSID is available, the connection line keeps its previous text.
            if (DetectBiz.s_curWifi != null) {
                connInfoTv.setText(getString(R.string.yiba_wifi_connect_info, wifiInfo));
            }
            if (cacheBiz != null) {
                // An unchecked network shows the detect prompt; a checked one shows its cached
                // level. An empty cached level returns before the text size is set.
                if (!cacheBiz.checkWifiDetected()) {
                    testTitle.setText(getString(R.string.yiba_detect));
                    testTitle.setLayoutParams(params);
                } else {
                    String curRecordLevel = cacheBiz.getCurRecordLevel(getActivity());
                    if ("".equals(curRecordLevel)) {
                        return;
                    }
                    showAdapterMulLanguageResult(curRecordLevel);
                }
            }
            testTitle.setTextSize(48.0F);
        } else {
            DetectBiz.isConnected = false;
            testCancel.setVisibility(View.GONE);
            connInfoTv.setVisibility(View.INVISIBLE);
            testTitle.setText(getString(R.string.yiba_tip_wifi_disconnect));
            testTitle.setLayoutParams(params);
            testTitle.setTextSize(22.0F);
        }
    }

    /**
     * 处理切换语言后结果适配
     *
     * @param level
     */
    private void showAdapterMulLanguageResult(String level) {
        // level is expected in English, as animEnd caches it. It is compared with the English
        // resources and shown in the current locale; an unmatched level leaves the title
        // unchanged.
        MultiLanguageUtil multiLanguageUtil = MultiLanguageUtil.getInstance();
        String safe = multiLanguageUtil.getResByLocale(getActivity(), "en", R.string.yiba_safe_level_safe);
        String unSafe = multiLanguageUtil.getResByLocale(getActivity(), "en", R.string.yiba_safe_level_unsafe);
        String risk = multiLanguageUtil.getResByLocale(getActivity(), "en", R.string.yiba_safe_level_risk);
        if (level.equals(safe)) {
            testTitle.setText(getString(R.string.yiba_safe_level_safe));
        } else if (level.equals(unSafe)) {
            testTitle.setText(getString(R.string.yiba_safe_level_unsafe));
        } else if (level.equals(risk)) {
            testTitle.setText(getString(R.string.yiba_safe_level_risk));
        }
    }

    private void resizeCompundIcon(int resId, TextView textView) {
        if (getActivity() == null) {
            return;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so the 28 dp square bounds
        // set here are what size the icon on top of the text.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 28), DensityUtils.dp2px(getActivity(), 28));
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    private void resetTopTitle() {
        // Puts the 19 by 15 dp Wi-Fi icon back to the left of the connection line, undoing
        // updateTopTitle.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_wifi);
        if (getActivity() != null) {
            drawable.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 19), DensityUtils.dp2px(getActivity(), 15));
        }
        connInfoTv.setCompoundDrawables(drawable, null, null, null);
    }

    private void updateTopTitle(String title) {
        // During a check the connection line shows the stage name with no icon; resetTopTitle
        // restores the icon.
        connInfoTv.setText(title);
        connInfoTv.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void doDetect() {
        // Entry point for the host activity's detect request. isConnected is forced true so
        // startDetect does not send the user to tab 2; ignored while a check runs.
        if (!DetectBiz.isRunning) {
            DetectBiz.isConnected = true;
            connInfoTv.setVisibility(View.VISIBLE);
            startDetect();
        }
    }

    private void custom() {
        // Sets the SDK flag, then applies the configured default page.
        WiFiSDKManager.s_withDetect = true;
        customDefaultPage();
    }

    /**
     * 自定义page
     */
    private void customDefaultPage() {
        // A configured default page of 1 makes the host open tab 2 instead of this screen.
        if (WiFiSDKManager.s_defaultPage == 1 && getActivity() != null && getActivity() instanceof YiBaActivity) {
            ((YiBaActivity) getActivity()).changeTab(2);
        }
    }

    /**
     * 自定义底部图标
     */
    private void customBottomIcon() {
        // -1 means no custom background was configured for that icon.
        if (WiFiSDKManager.s_ic_safe != -1) {
            safeIcon.setBackgroundResource(WiFiSDKManager.s_ic_safe);
        }
        if (WiFiSDKManager.s_ic_speed != -1) {
            speedIcon.setBackgroundResource(WiFiSDKManager.s_ic_speed);
        }
    }

    @Override
    public void onTabChanged(final int curPageIndex) {
        // Each tab switch releases the pull handler and resets its sensitivity. On tab 0 the ad is
        // looked up again after 200 ms and shown, or the arrow guide is hidden if there is none;
        // other tabs park the gift tag.
        this.curPageIndex = curPageIndex;
        PullViewPerformer.getInstance().release(false);
        if (PullViewPerformer.getInstance().getConfig() != null) {
            PullViewPerformer.getInstance().getConfig().setPullSensitivity((2.0F));
        }
        if (curPageIndex == 0) {
            adContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        adFragment = (DialogFragment) AdViewFactory.getAdFragment(getActivity().getApplicationContext(), 7);
                    }
                    if (adFragment != null) {
                        showAd();
                    } else {
                        if (arrowGuideView != null) {
                            arrowGuideView.setVisibility(View.GONE);
                        }
                    }
                }
            }, 200);
        } else {
            if (giftTagView != null && getActivity() != null) {
                giftTagView.setY(-DensityUtils.dp2px(getActivity(), 2));
            }
        }
    }
}
