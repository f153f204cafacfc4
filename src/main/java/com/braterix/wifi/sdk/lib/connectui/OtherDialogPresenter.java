/*
 * Shows a password dialog for one WifiEntry and reports to an OtherDialogListener2 the connect
 * click, with the typed password and hide choice, and then the dismissal. It also shares a
 * network's password through WifiShareHelper as a separate action. Each button listener sets
 * positiveClicked before starting a delayed dismiss, and the dismiss listener passes that flag on,
 * so the listener learns whether connect closed the dialog. The constructor casts its Context to
 * Activity, showDialog gives it to the builder, and dismissDialog drops it. Cancel, connect and
 * back-key presses are logged as analytics events.
 */
package com.braterix.wifi.sdk.lib.connectui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.braterix.wifi.sdk.lib.dialog.OtherDialog;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.share.WifiShareHelper;

import www.yiba.com.analytics.YibaEvent;

public class OtherDialogPresenter {
    /**
     * Written by both button listeners and read by the dismiss listener.
     */
    private boolean positiveClicked = false;

    private OtherDialog.Builder dialogBuilder;
    private OtherDialog dialog;

    private OtherDialogListener2 listener;

    private Context context;

    private Activity activity;

    public OtherDialogPresenter(Context context, OtherDialogListener2 listener) {
        this.context = context;
        this.listener = listener;
        this.activity = (Activity) context;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        OtherDialog.clearFields();
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Shares with the context argument rather than the field, so it does not depend on showDialog.
     * The callback returns the captured wifi and password together with the outcome.
     */
    public void shareOtherWifi(Context context, final WifiEntry wifi, final String password) {
        WifiShareHelper.share(context, wifi, password, WifiShareHelper.MODE_SHARE_PASSWORD, new WifiShareHelper.ShareCallback() {
            @Override
            public void onShareResult(boolean success) {
                if (listener != null) {
                    listener.otherDialogShareResult(wifi, password, success);
                }
            }
        });
    }

    public void showDialog(final WifiEntry wifi) {
        dialogBuilder = new OtherDialog.Builder(activity);
        // A null ssid becomes an empty title; cancelling by a touch outside the dialog is also
        // turned off below.
        dialog = dialogBuilder.setCancelable(false).setAutoDismiss(true)
                .setTitle(wifi.ssid == null ? "" : wifi.ssid).setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveClicked = false;
                        ((OtherDialog)dialog).dismissDelayed();
                        YibaEvent.getInstance().event(context, "other_dialog_cancel_click");
                    }
                }).setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveClicked = true;
                        ((OtherDialog)dialog).dismissDelayed();
                        if (listener != null) {
                            // password and hideSelected are read from builder fields at click
                            // time.
                            listener.otherDialogPositive(wifi, dialogBuilder.password, dialogBuilder.hideSelected);
                        }
                        YibaEvent.getInstance().event(context, "other_dialog_connect_click");
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!= null) {
                    listener.otherDialogDismiss(positiveClicked);
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    YibaEvent.getInstance().event(context, "other_dialog_return_by_phone");
                }
                // Returning false leaves back-key handling to the dialog, so the press is only
                // logged.
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
