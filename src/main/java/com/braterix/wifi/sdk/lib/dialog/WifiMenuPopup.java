package com.braterix.wifi.sdk.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * Only the members WifiItemPresenter compiles against; the menu (share, forget, online devices)
 * comes with the connect-and-share part of the list, and until then no popup opens.
 */
public class WifiMenuPopup {

    public interface MenuListener {
        void onShareClick();

        void onForgetClick();

        void onOnlineDeviceClick();
    }

    public static PopupWindow show(View anchor, Context context, WifiEntry wifi, MenuListener listener) {
        return null;
    }
}
