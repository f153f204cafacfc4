package com.braterix.wifi.sdk.lib.share;

import android.content.Context;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * Only the members WifiItemPresenter compiles against; sharing a password comes with the
 * connect-and-share part of the list.
 */
public class WifiShareHelper {
    public static final int MODE_SHARE_PASSWORD = 1;
    public static final int MODE_SHARE_BUTTON = 2;

    public interface ShareCallback {
        void onShareResult(boolean success);
    }

    public static void share(Context context, WifiEntry wifi, String password, int mode, ShareCallback callback) {
    }
}
