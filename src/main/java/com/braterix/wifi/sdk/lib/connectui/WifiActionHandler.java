package com.braterix.wifi.sdk.lib.connectui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.braterix.wifi.sdk.lib.dialog.OtherDialog;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * Shares the current network (one with a password: the row and the menu offer sharing only for
 * those). The system does not give a saved password back, so it is asked for in the password
 * dialog first.
 */
public class WifiActionHandler {
    private Context context;
    private WifiItemCallback callback;

    public WifiActionHandler(Context context, WifiItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void share(final WifiEntry wifi) {
        final OtherDialog.Builder builder = new OtherDialog.Builder((Activity) context);
        builder.setAutoDismiss(true).setTitle(wifi.ssid).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.shareWifi(wifi, builder.password);
                }
            }
        }).create().show();
    }

    public void release() {
        context = null;
        callback = null;
    }
}
