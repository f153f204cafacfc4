/*
 * Hosts a dialog that loads one ad through AdManager on every resume and shows it in a child
 * fragment inside R.id.yiba_ad_fragment. onCreateView commits an empty AdFullScreenChildFragment
 * as a placeholder. AdManager reports back through onAdLoaded or adEmpty on any thread, so each
 * result is moved to the main thread before the child fragment manager is touched. A loaded ad
 * replaces the placeholder with a web view or standard child, chosen by ad type. A failure asks
 * the current AdFullScreenChildFragment to show its failed state, with a reload callback that
 * starts a new load.
 */
package com.braterix.ui.dialog;

import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.adlibrary.AdListener;
import com.braterix.adlibrary.AdManager;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.ui.R;

public class AdBlackBaseFragment extends DialogFragment implements AdListener {
    public static final String AD_POSITION = "position";
    public static final String FULLSCAEEN = "fullscreen";
    public static final String AD_SOURCE = "source";
    private AdInfo adInfo;
    private Fragment fragment;
    private int position;
    private int source;
    /**
     * Stays true only when there is no argument bundle; with a bundle lacking the key, getBoolean
     * in onCreate sets it to false.
     */
    private boolean fullscreen = true;

    public AdBlackBaseFragment() {
    }

    /**
     * Runs loadFailed on the main thread; if called off the main thread after the fragment has
     * detached (no activity), the failure is dropped.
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
     * Each call builds a fresh AdManager with the application context and starts a new load, so
     * every resume and every reload request issues its own request; needs an attached activity.
     */
    private void initData() {
        AdManager adManager = new AdManager(getActivity().getApplicationContext(),source);
        adManager.setListener(this);
        adManager.loadAd();
    }

    /**
     * Only a placeholder or standard child can show the failed state; if a web view child is
     * current, the failure is ignored.
     */
    private void loadFailed() {
        if (fragment != null && fragment instanceof AdFullScreenChildFragment) {
            AdFullScreenChildFragment fragment2 = (AdFullScreenChildFragment)fragment;
            fragment2.loadingFailed(new AdFullScreenChildFragment.ReloadAdListener() {
                @Override
                public void onReload() {
                    initData();
                }
            });
        }
    }

    public static AdBlackBaseFragment newInstance(Bundle arguments) {
        AdBlackBaseFragment f = new AdBlackBaseFragment();
        f.setArguments(arguments);
        return f;
    }

    /**
     * An ad that arrives while the fragment is not resumed is kept in adInfo but not shown; the
     * next onResume starts a new load anyway. Web view ads get the source, other ads get the
     * fullscreen flag.
     */
    private void updateAdInfo() {
        if (adInfo != null && this.isResumed()) {
            if (adInfo.getAdType().equals("webview")) {
                fragment = WebViewFullScreenChildFragment.newInstance(adInfo,position,source);
                getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fragment, fragment).commit();
            } else {
                fragment = AdFullScreenChildFragment.newInstance(adInfo, position, fullscreen);
                getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fragment, fragment).commit();
            }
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
            fullscreen = args.getBoolean(FULLSCAEEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.yiba_ad_base_parent, container, false);
        // Show an empty child fragment until an ad has been loaded
        fragment = AdFullScreenChildFragment.newInstance(null,position,fullscreen);
        getChildFragmentManager().beginTransaction().replace(R.id.yiba_ad_fragment, fragment).commit();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreate means returning to the dialog fetches a new ad.
        initData();
    }
}
