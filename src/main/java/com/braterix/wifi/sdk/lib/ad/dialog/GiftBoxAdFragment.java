/*
 * Dialog for the GIFT_BOX ad slot, following the same flow as ConnectedAdFragment under the tag
 * "GIFT_BOX". showAdDialog swaps out any earlier instance. onCreateView embeds AdViewFactory's
 * Fragment or dismisses itself when there is none. It differs in using a translucent black
 * background with light dimming, and in filling the screen only while the slot is ON.
 */
package com.braterix.wifi.sdk.lib.ad.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.ad.AdConfigUtils;
import com.braterix.wifi.sdk.lib.ad.AdPosition;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;

/**
 * description：礼盒广告
 */

public class GiftBoxAdFragment extends DialogFragment {

    /**
     * The close button is visible and dismisses the dialog only for status 1 (ON). getActivity()
     * must be non-null when this runs.
     */
    private void compatDeal(View view) {
        if (view != null) {
            View mClose = view.findViewById(R.id.yiba_ad_parent_close);
            if (1 == AdConfigUtils.getAdPositionStatus(getActivity().getApplicationContext(), AdPosition.GIFT_BOX)) {
                mClose.setVisibility(View.VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                mClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment GiftBoxAdFragment.
     */
    public static GiftBoxAdFragment newInstance() {
        GiftBoxAdFragment fragment = new GiftBoxAdFragment();
        return fragment;
    }

    public static void showAdDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The cast assumes any fragment under this tag is a GiftBoxAdFragment.
        GiftBoxAdFragment prev = (GiftBoxAdFragment) fragmentManager.findFragmentByTag("GIFT_BOX");
        if (prev != null) {
            // An earlier visible dialog is dismissed and removed in the same transaction that adds
            // the new one.
            if (prev.isVisible()) {
                prev.dismiss();
            }
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        GiftBoxAdFragment newInstance = GiftBoxAdFragment.newInstance();
        newInstance.show(ft, "GIFT_BOX");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // The title feature is requested before any content is set, as Dialog requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //半透明黑色背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(76 << 24));
        //去掉后，界面背景会变灰色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 76 << 24 is 0x4C000000: black with alpha 76 of 255, about 30% opaque. A 0.2 dim is
            // added behind it.
            getDialog().getWindow().setDimAmount(0.2F);
        }

        getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // The layout is inflated without a parent; DialogFragment attaches the returned view to
        // the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.yiba_dialog_adview, null);
        compatDeal(view);
        // Returns null when the slot is OFF or no provider is registered under the key that fits
        // the status.
        Fragment fragment = AdViewFactory.getAdFragment(getActivity().getApplicationContext(), AdPosition.GIFT_BOX);
        if (fragment == null) {
            // Posting the dismiss lets onCreateView finish before the dialog closes itself.
            view.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            // The child fragment manager scopes the ad fragment to this dialog. replace clears
            // anything already in the panel.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.yiba_gift_ad_panel, fragment);
            fragmentTransaction.commit();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 广告开启时对话框铺满窗口
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only in the ON state is the window stretched to MATCH_PARENT (-1) both ways; for OUR
        // content it keeps the dialog's default size.
        if (1 == AdConfigUtils.getAdPositionStatus(getActivity().getApplicationContext(), AdPosition.GIFT_BOX)) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            Dialog dialog1 = getDialog();
            if (dialog1 != null) {
                Window window = dialog1.getWindow();
                if (window != null) {
                    window.setLayout(-1, -1);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
