/*
 * Full-screen dialog for the CONNECT_OK ad slot. showAdDialog replaces any earlier dialog tagged
 * "connected_wifi" and shows a fresh one on the back stack. onCreateView styles the window,
 * inflates the layout and sets the close button from the slot's status. It then embeds
 * AdViewFactory's Fragment as a child, or dismisses the dialog if none is registered. onStart
 * stretches the window to fill the screen.
 */
package com.braterix.wifi.sdk.lib.ad.dialog;

import android.app.Activity;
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
import android.view.WindowManager;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.ad.AdConfigUtils;
import com.braterix.wifi.sdk.lib.ad.AdPosition;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;

/**
 * description：WiFi连接成功弹窗广告
 */

public class ConnectedAdFragment extends DialogFragment {

    /**
     * 根据广告状态显示或隐藏关闭按钮
     *
     * @param mFullscreenClose 关闭按钮
     */
    private void compatClickClose(View mFullscreenClose) {
        // Without an attached activity the close button keeps its inflated visibility and gets no
        // click handler.
        Activity activity = getActivity();
        if (activity != null) {
            // The close button is shown and dismisses the dialog only for status 1 (ON); for OUR
            // or OFF it is hidden.
            if (1 == AdConfigUtils.getAdPositionStatus(activity.getApplicationContext(), AdPosition.CONNECT_OK)) {
                mFullscreenClose.setVisibility(View.VISIBLE);
                mFullscreenClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                mFullscreenClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ConnectedAdFragment.
     */
    public static ConnectedAdFragment newInstance() {
        ConnectedAdFragment fragment = new ConnectedAdFragment();
        return fragment;
    }

    public static void showAdDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The cast assumes any fragment under this tag is a ConnectedAdFragment.
        ConnectedAdFragment prev = (ConnectedAdFragment) fragmentManager.findFragmentByTag("connected_wifi");
        if (prev != null) {
            // A visible earlier dialog is dismissed and then removed in the same transaction, so
            // two copies never stack.
            if (prev.isVisible()) {
                prev.dismiss();
            }
            ft.remove(prev);
        }

        // show(ft, tag) commits this transaction, so the removal, the add and the back-stack entry
        // apply together.
        ft.addToBackStack(null);
        ConnectedAdFragment.newInstance().show(ft, "connected_wifi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // comes first here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // An opaque dark-blue background fills the whole window.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#082255")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            //去掉后，界面背景会变灰色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getDialog().getWindow().setDimAmount(0F);
            }
        }
        // The layout is inflated without a parent; DialogFragment attaches the returned view to
        // the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.yiba_ad_fullscreen, null);
        compatClickClose(view.findViewById(R.id.yiba_ad_parent_close));

        Fragment fragment = AdViewFactory.getAdFragment(getActivity().getApplicationContext(), AdPosition.CONNECT_OK);
        if (fragment == null) {
            // The dismiss is posted so it runs after onCreateView returns and the dialog is set
            // up, not during view creation.
            view.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            // Using the child fragment manager ties the ad fragment's lifecycle to this dialog.
            // replace drops any fragment already in the panel.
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
     * 对话框铺满窗口
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        Dialog dialog1 = getDialog();
        if (dialog1 != null) {
            Window  window = dialog1.getWindow();
            if (window!=null)
            {
                // -1 is MATCH_PARENT for width and height, so the dialog fills the screen.
                window.setLayout(-1, -1);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
