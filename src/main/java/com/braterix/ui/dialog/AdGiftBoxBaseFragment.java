/*
 * Shows an ad inside a dialog using three panels, of which only one is visible at a time: a
 * loading panel with a moving image, a failure panel with close and reload buttons, and a
 * container where a child fragment renders the loaded ad. The ad position and source come from the
 * arguments bundle, which onCreate reads. Each onResume starts a fresh load through AdManager. Its
 * callbacks may arrive off the main thread, so updateUI and adFailedState move the panel switch
 * onto the UI thread. On success the ad type chooses either a web-view child fragment or the other
 * ad fragment, and the close buttons dismiss the parent dialog fragment.
 */
package com.braterix.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.adlibrary.AdListener;
import com.braterix.adlibrary.AdManager;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.ui.R;

/**
 * Also acts as the click listener for the close and reload buttons, which onClick tells apart by
 * view id.
 */
public class AdGiftBoxBaseFragment extends DialogFragment implements View.OnClickListener {
    private FrameLayout frameLayout;
    //loading
    private FrameLayout loadingView;
    private ImageView loadingCloseView;
    private ImageView loadingImgView;
    //loading failed
    private RelativeLayout loadingFailedView;
    private ImageView loadingFailedCloseView;
    private TextView loadingFailedReloadView;
    /**
     * Holds the running loading animation on API 11 and up so it can be cancelled later. It is
     * null when no such animation is running.
     */
    private AnimatorSet animatorSet;
    //传递位置information
    private Bundle bundle;
    //ad位置
    public final static String AD_POSITION = "position";
    //ad数据源
    public final static String AD_SOURCE = "source";

    /**
     * Argument key for the height that is passed on to the web-view ad fragment. It is read only
     * for web-view ads.
     */
    public final static String HEIGHT = "height";

    /**
     * Argument key that is read as a boolean, not as a width, and passed on to the web-view ad
     * fragment.
     */
    public final static String SCREEN_WIDTH = "screen_width";

    /**
     * The last non-null ad delivered by the loader. It stays null until one arrives, and a later
     * failure does not clear it.
     */
    private AdInfo adInfo;
    private int position;
    private int source;

    /**
     * The bundle should hold AD_POSITION and AD_SOURCE, plus HEIGHT and SCREEN_WIDTH for web-view
     * ads. Storing it as the fragment's arguments lets it survive recreation.
     */
    public static AdGiftBoxBaseFragment newInstance(Bundle bundle) {
        AdGiftBoxBaseFragment fragment = new AdGiftBoxBaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bundle, position and source stay 0 and selectFragment never adds an ad
        // fragment. Missing keys also read as 0.
        bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt(AD_POSITION);
            source = bundle.getInt(AD_SOURCE);
        }
    }

    /**
     * 清空loading动画
     */
    private void clearLoadingAnim() {
        // Below API 11 the loading image runs a view Animation, which is cleared here. From API 11
        // on it runs the kept AnimatorSet, which is cancelled here.
        if (Build.VERSION.SDK_INT < 11) {
            loadingImgView.clearAnimation();
        } else if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 广告失败状态
     */
    private void loadFailedState() {
        loadingFailedView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        clearLoadingAnim();
    }

    /**
     * 广告loading动画
     */
    private void loadingAnim() {
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator animatorUp = ObjectAnimator.ofFloat(loadingImgView, "translationY", 120, 0);
            animatorUp.setDuration(1000);
            animatorUp.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator animatorDown = ObjectAnimator.ofFloat(loadingImgView, "translationY", 0, 120);
            animatorDown.setDuration(500);
            animatorDown.setRepeatCount(ValueAnimator.INFINITE);
            // The previous set is cancelled first, so repeated calls from loadingState, for
            // example after a reload, do not leave two animators driving the same image.
            clearLoadingAnim();
            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animatorUp, animatorDown);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
        } else {
            // Fallback view animation that moves the image 100 pixels down over one second and
            // restarts from the top on each cycle.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                    100);
            animation.setDuration(1000);
            animation.setRepeatCount(ValueAnimator.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            loadingImgView.startAnimation(animation);
        }
    }

    /**
     * loading状态
     */
    private void loadingState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingFailedView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        loadingAnim();
    }

    /**
     * 显示ad数据
     */
    private void loadedState() {
        frameLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingFailedView.setVisibility(View.GONE);
        clearLoadingAnim();
        selectFragment();
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // The code checks for the main looper's thread instead of always posting, so a call
        // already on the UI thread switches panels at once.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadedState();
        } else {
            // If the fragment is detached, getActivity is null and the result is dropped, so the
            // current panel stays as it is.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadedState();
                    }
                });
            }
        }
    }

    /**
     * adLoadingFailedState
     */
    private void adFailedState() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadFailedState();
        } else {
            // Follows the same detached-fragment rule as updateUI.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailedState();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached, because the fragment framework adds the
        // returned view to the container itself.
        final View view = inflater.inflate(R.layout.yiba_ad_base_giftbox, container, false);
        frameLayout = (FrameLayout) view.findViewById(R.id.yiba_ad_fragment);
        loadingView = (FrameLayout) view.findViewById(R.id.yiba_ad_loading);
        loadingCloseView = (ImageView) view.findViewById(R.id.yiba_ad_loading_close);
        loadingImgView = (ImageView) view.findViewById(R.id.yiba_ad_loading_img);
        loadingFailedView = (RelativeLayout) view.findViewById(R.id.yiba_ad_loading_failed);
        loadingFailedCloseView = (ImageView) view.findViewById(R.id.yiba_ad_loading_failed_close);
        loadingFailedReloadView = (TextView) view.findViewById(R.id.yiba_ad_loading_failed_reload);
        // Each new view starts in the loading panel. The actual load begins later, in onResume.
        loadingState();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached here because onCreateView has already assigned the view fields
        // they need.
        initListener();
    }

    @Override
    public void onDestroyView() {
        // Cancels the endlessly repeating animation before the views are torn down, so it does not
        // keep driving a detached image.
        clearLoadingAnim();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new AdManager and a new load are created on every resume, so returning to this
        // fragment reloads the ad.
        initData();
    }

    /**
     * 关闭parentdialog
     */
    private void dismissParentDialog() {
        // Only a parent that is a DialogFragment gets dismissed. When the fragment is hosted
        // anywhere else, the close buttons do nothing.
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    /**
     * bindevent
     */
    private void initListener() {
        loadingCloseView.setOnClickListener(this);
        loadingFailedCloseView.setOnClickListener(this);
        loadingFailedReloadView.setOnClickListener(this);
    }

    /**
     * 选择显示fragment
     */
    private void selectFragment() {
        Fragment fragment = null;
        // The isResumed check means a load that finishes after the fragment has paused adds no
        // child fragment. The next onResume loads the ad again.
        if (adInfo != null && bundle != null && isResumed()) {
            // The ad type is compared null-safely. Any type other than "webview", including null,
            // uses the other ad fragment.
            if (TextUtils.equals(adInfo.getAdType(), "webview")) {
                int height = bundle.getInt(HEIGHT);
                boolean screenWidth = bundle.getBoolean(SCREEN_WIDTH);
                fragment = WebViewAdFragment.newInstance(adInfo, position,source,height,screenWidth);
            } else {
                fragment = YiBaAdFragment.newInstance(adInfo, position);
            }
        }
        if (fragment != null) {
            // replace removes any ad fragment that an earlier load added, so reloads never stack
            // children in the container.
            getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fragment, fragment).commit();
        }
    }

    /**
     * initdata
     */
    private void initData() {
        // The loader receives the application context rather than the activity, together with the
        // source taken from the arguments.
        AdManager adManager = new AdManager(getActivity().getApplicationContext(), source);
        adManager.setListener(new AdListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // A null ad is handled the same way as an empty result, by showing the failure
                // panel.
                if (adInfo != null) {
                    AdGiftBoxBaseFragment.this.adInfo = adInfo;
                    updateUI();
                } else
                    adFailedState();
            }

            @Override
            public void adEmpty() {
                adFailedState();
            }
        });
        adManager.loadAd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both close buttons only dismiss the parent dialog. Reload returns to the loading panel
        // and starts a new load.
        if (id == R.id.yiba_ad_loading_close || id == R.id.yiba_ad_loading_failed_close) {
            dismissParentDialog();
        } else if (id == R.id.yiba_ad_loading_failed_reload) {
            loadingState();
            initData();
        }
    }
}
