/*
 * Hosts a full-screen ad dialog that loads one ad through AdManager on every resume and shows it
 * in a child fragment inside R.id.yiba_ad_fullscreen_fragment, around a layout with a connection
 * message, a watermark logo and a close button. Arguments read in onCreate supply the position,
 * source, network name, logo file path and fullscreen flag; onCreate also commits an empty
 * AdFullScreenChildFragment as a placeholder. AdManager callbacks may arrive on any thread and are
 * moved to the main thread. A loaded ad replaces the placeholder with a web view or standard child
 * by ad type. A failure asks the current AdFullScreenChildFragment to show its failed state with a
 * reload callback that starts a new load.
 */
package com.braterix.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterix.adlibrary.AdListener;
import com.braterix.adlibrary.AdManager;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.ui.R;

import java.io.File;

public class AdFullScreenBaseFragment extends DialogFragment implements AdListener {

    public static final String AD_POSITION = "position";

    public static final String AD_SOURCE = "source";
    public static final String SSID = "ssid";
    public static final String LOGO_PATH = "logo_path";
    public static final String FULLSCAEEN = "fullscreen";
    private AdInfo adInfo;
    private String ssid;
    private int position;
    private int source;
    private String logoPath;
    private ImageView mAdWatermarkLogo;
    private LinearLayout mAdWatermarkLogoParent;
    /**
     * The child currently committed to the ad container; loadFailed checks its type to decide
     * whether a failed state can be shown.
     */
    Fragment fragment = null;
    /**
     * Stays true only when there is no argument bundle; with a bundle lacking the key, getBoolean
     * sets it to false.
     */
    private boolean fullscreen = true;

    public AdFullScreenBaseFragment() {
    }

    /**
     * If called off the main thread after the fragment has detached, the failure is dropped.
     */
    private void adFailedState() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadFailed();
        } else {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadFailed();
                }
            });
        }
    }

    /**
     * Each call starts a separate load with a fresh AdManager, on every resume and every reload;
     * needs an attached activity.
     */
    private void initData() {
        AdManager adManager = new AdManager(getActivity().getApplicationContext(), source);
        adManager.setListener(this);
        adManager.loadAd();
    }

    /**
     * A web view child cannot show the failed state, so failures while it is current are ignored.
     */
    private void loadFailed() {
        if (fragment != null && fragment instanceof AdFullScreenChildFragment) {
            AdFullScreenChildFragment fragment2 = (AdFullScreenChildFragment) fragment;
            fragment2.loadingFailed(new AdFullScreenChildFragment.ReloadAdListener() {
                @Override
                public void onReload() {
                    initData();
                }
            });
        }
    }

    public static AdFullScreenBaseFragment newInstance(Bundle arguments) {
        AdFullScreenBaseFragment f = new AdFullScreenBaseFragment();
        f.setArguments(arguments);
        return f;
    }

    /**
     * Ads that arrive while not resumed are stored but not shown. Standard ads are always shown
     * full screen here, unlike the placeholder, which follows the fullscreen argument.
     */
    private void updateAdInfo() {
        if (adInfo != null && isResumed()) {
            if (adInfo.getAdType().equals("webview")) {
                fragment = WebViewFullScreenChildFragment.newInstance(adInfo, position, source);
                getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fullscreen_fragment, fragment).commit();
            } else {
                fragment = AdFullScreenChildFragment.newInstance(adInfo, position, true);
                getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fullscreen_fragment, fragment).commit();
            }
        }
    }

    private void updateLogoSlogan(String logoPath) {
        if (!TextUtils.isEmpty(logoPath) && !logoPath.contains("http")) {
            mAdWatermarkLogoParent.setVisibility(View.VISIBLE);

            File f = new File(logoPath);

            if (f.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
                    mAdWatermarkLogo.setImageBitmap(bitmap);
                } catch (Throwable t) {
                }
            } else {
                mAdWatermarkLogo.setImageResource(R.drawable.yiba_ad_logo_white);
            }
        } else {
            mAdWatermarkLogoParent.setVisibility(View.GONE);
        }
    }

    private void updateUI() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            updateAdInfo();
        } else {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateAdInfo();
                }
            });
        }
    }

    @Override
    public void adEmpty() {
        adFailedState();
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        if (adInfo != null) {
            this.adInfo = adInfo;
            updateUI();
        } else {
            adFailedState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt(AD_POSITION);
            source = args.getInt(AD_SOURCE);
            ssid = args.getString(SSID);
            logoPath = args.getString(LOGO_PATH);
            fullscreen = args.getBoolean(FULLSCAEEN);
        }

        // Show an empty child fragment until an ad has been loaded
        fragment = AdFullScreenChildFragment.newInstance(null, position, fullscreen);
        getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fullscreen_fragment, fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.yiba_ad_base_fullscreen, container, false);

        TextView shoeDetailInfo = (TextView) fragmentView.findViewById(R.id.yiba_ad_fullscreen_tv_show_connect);

        // Without a network name the layout's own text stays in place.
        if (!TextUtils.isEmpty(ssid)) {
            shoeDetailInfo.setText(String.format(getString(R.string.yiba_ad_fullscreen_connect_info), ssid));
        }

        mAdWatermarkLogo = (ImageView) fragmentView.findViewById(R.id.yiba_ad_fullscreen_ad_watermark);
        mAdWatermarkLogoParent = (LinearLayout) fragmentView.findViewById(R.id.yiba_ad_fullscreen_ad_logo_slogan);
        // Must run after both watermark views are looked up, since it writes to them.
        updateLogoSlogan(logoPath);
        fragmentView.findViewById(R.id.yiba_sdk_ad_fullscreen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the enclosing fragment, not this one; without a parent nothing
                // happens, and a parent that is not a DialogFragment throws on the cast.
                DialogFragment parentFragment = (DialogFragment) getParentFragment();

                if (parentFragment != null) {
                    parentFragment.dismiss();
                }
            }
        });
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading on every resume means returning to the dialog fetches a new ad.
        initData();
    }
}
