/*
 * Shows the EAP credential dialog for one WifiEntry and reports two things to an
 * EapDialogListener2: the connect click, with the username, security type, phase 2 type and
 * password read from the builder, and the later dismissal. The button listeners set
 * positiveClicked and then start a delayed dismiss, and the dismiss listener reads that flag, so
 * the listener learns whether connect was chosen. The constructor casts its Context to Activity,
 * showDialog hands that activity to the builder, and dismissDialog drops it. Cancel, connect and
 * back-key presses are logged as analytics events.
 */
package com.braterix.wifi.sdk.lib.connectui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.braterix.wifi.sdk.lib.dialog.EapDialog;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

import www.yiba.com.analytics.YibaEvent;

public class EapDialogPresenter {
    private EapDialog.Builder dialogBuilder;
    private EapDialog dialog;
    /**
     * Reset at the start of each showDialog, so a click from an earlier dialog is not reported for
     * the next one.
     */
    private boolean positiveClicked = false;

    private EapDialogListener2 listener;

    private Context context;

    private Activity activity;

    public EapDialogPresenter(Context context, EapDialogListener2 listener) {
        this.context = context;
        // Throws ClassCastException here if the context is not an Activity.
        this.activity = (Activity) context;
        this.listener = listener;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        EapDialog.clearFields();
        if (activity != null) {
            activity = null;
        }
    }

    public void showDialog(final WifiEntry wifi, boolean isLockOn) {
        positiveClicked = false;
        dialogBuilder = new EapDialog.Builder(activity, isLockOn);
        dialog = dialogBuilder
                .setMessage(wifi.ssid == null ? "" : wifi.ssid).setLeftListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveClicked = false;
                        if (dialog instanceof EapDialog) {
                            ((EapDialog)dialog).dismissDelayed();
                        }
                        YibaEvent.getInstance().event(context, "other_dialog_cancel_click");
                    }
                }).setRightListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveClicked = true;
                        if (dialog instanceof EapDialog) {
                            ((EapDialog)dialog).dismissDelayed();
                        }
                        if (listener != null) {
                            // Values are read from the builder at click time, and hideSelected is
                            // always passed as false.
                            listener.eapDialogPositive(wifi,
                                    dialogBuilder.getUsername(), dialogBuilder.getSecurityType(),
                                    dialogBuilder.getPhase2Type(), dialogBuilder.getPassword(),
                                    false);
                        }
                        YibaEvent.getInstance().event(context, "other_dialog_connect_click");
                    }
                }).create();
        // Fires for every dismissal, whether or not a button caused it; positiveClicked tells them
        // apart.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!= null) {
                    listener.eapDialogDismiss(positiveClicked);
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
                // Returning false leaves back-key handling to the dialog itself, so the press is
                // only logged.
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
