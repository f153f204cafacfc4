package com.braterix.wifi.sdk.lib.connectui;

import android.content.Context;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * Only the members WifiItemPresenter compiles against; sharing comes with the connect-and-share
 * part of the list.
 */
public class WifiActionHandler {
    private Context context;
    private WifiItemCallback callback;

    public WifiActionHandler(Context context, WifiItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void share(WifiEntry wifi) {
    }

    public void release() {
        context = null;
        callback = null;
    }
}
