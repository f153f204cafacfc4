/*
 * Builds the error popup for the user's own wifi. The Builder stores a title, an error tip and two
 * optional listeners. create() inflates yiba_mywifi_connect_error and looks up views by the same
 * ids the free-wifi error dialog uses. It then fills the name and tip texts and forwards taps on
 * the enter-password and change-wifi labels, with the dialog, to those listeners.
 */
package com.braterix.wifi.sdk.lib.dialog.mywifi;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.dialog.CustomDialog;

/**
 * Yiba首连无网络/连接超时弹窗
 */

public class MyWifiErrorDialog extends CustomDialog {

    /**
     * The theme is handed to CustomDialog; create() always passes R.style.YiBa_Dialog.
     */
    public MyWifiErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Left empty because all content is set by Builder.create().
     */
    @Override
    protected void setup() {

    }

    /**
     * Chained setters only record values; nothing touches views until create().
     */
    public static class Builder {
        private Context context;

        private String title;

        private String errorTip;

        /**
         * When null, the enter-password label is not made clickable.
         */
        private DialogInterface.OnClickListener enterPasswordListener;

        /**
         * When null, the change-wifi label is not made clickable.
         */
        private DialogInterface.OnClickListener changeWifiListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEnterPasswordListener(DialogInterface.OnClickListener listener) {
            this.enterPasswordListener = listener;
            return this;
        }

        public Builder setChangeWifiListener(DialogInterface.OnClickListener listener) {
            this.changeWifiListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setErrorTip(String tip) {
            this.errorTip = tip;
            return this;
        }

        /**
         * Each call inflates a new layout and returns a new dialog, so a builder may be reused.
         */
        public MyWifiErrorDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyWifiErrorDialog dialog = new MyWifiErrorDialog(context, R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_mywifi_connect_error, null);
            TextView pwText = (TextView) layout.findViewById(R.id.yiba_freewifi_enterpassword_tv);
            TextView changeWifiText = (TextView) layout.findViewById(R.id.yiba_freewifi_changewifi_tv);
            TextView nameText = (TextView) layout.findViewById(R.id.yiba_freewifi_name_tv);
            TextView errorText = (TextView) layout.findViewById(R.id.yiba_freewifi_connnecterror_tip);
            // The empty-string concatenation gives setText a String; a tip of "No network" is
            // shown as is.
            errorText.setText("" + errorTip);
            // The title gets a trailing space, so "Home" becomes "Home ".
            nameText.setText(title + " ");
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (enterPasswordListener != null) {
                pwText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both labels pass BUTTON_NEGATIVE, so the which argument cannot tell them
                        // apart; the separate listeners do.
                        enterPasswordListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            if (changeWifiListener != null) {
                changeWifiText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeWifiListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
