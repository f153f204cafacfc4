package com.braterix.wifi.sdk.lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * The current network's menu: share its password, forget it, see the devices online. Sharing is
 * offered only for a network with a password to share (WEP or PSK), as the row's share icon is.
 */
public class WifiMenuPopup {

    public interface MenuListener {
        void onShareClick();

        void onForgetClick();

        void onOnlineDeviceClick();
    }

    public static PopupWindow show(View anchor, Context context, WifiEntry wifi, final MenuListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.yiba_wifimanager_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yiba_wifi_popup_window_bg));
        View share = view.findViewById(R.id.yiba_wifi_manager_share);
        share.setVisibility(wifi.category == 1 || wifi.category == 2 ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onShareClick();
            }
        });
        view.findViewById(R.id.yiba_wifi_manager_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onForgetClick();
            }
        });
        view.findViewById(R.id.yiba_online_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onOnlineDeviceClick();
            }
        });
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }
}
