/*
 * Builds the free-wifi connection error popup. The Builder collects a title, an error tip and two
 * optional click listeners. create() inflates the yiba_freewifi_connect_error layout, fills its
 * name and tip texts, and wires the enter-password and change-wifi labels so that a tap is
 * forwarded, together with the dialog, to the matching listener. The dialog subclass adds no
 * behavior of its own; all work happens in the builder.
 */
package com.braterix.wifi.sdk.lib.dialog.freewifi;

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

public class ConnectErrorDialog extends CustomDialog {

    /**
     * The theme is handed straight to CustomDialog; Builder.create() always passes
     * R.style.YiBa_Dialog.
     */
    public ConnectErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Left empty because Builder.create() sets the content view and the click handlers.
     */
    @Override
    protected void setup() {

    }

    /**
     * Setters return the builder so calls can be chained before create(); values changed after
     * create() do not reach a dialog already built.
     */
    public static class Builder {
        private Context context;

        private String title;

        private String errorTip;

        /**
         * When null, the enter-password label gets no click handler at all.
         */
        private DialogInterface.OnClickListener enterPasswordListener;

        /**
         * When null, the change-wifi label gets no click handler at all.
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
         * Each call inflates a fresh layout and returns a new dialog, and the builder keeps no
         * view references, so one builder can produce several independent dialogs.
         */
        public ConnectErrorDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConnectErrorDialog dialog = new ConnectErrorDialog(context, R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_freewifi_connect_error, null);
            TextView pwText = (TextView) layout.findViewById(R.id.yiba_freewifi_enterpassword_tv);
            TextView changeWifiText = (TextView) layout.findViewById(R.id.yiba_freewifi_changewifi_tv);
            TextView nameText = (TextView) layout.findViewById(R.id.yiba_freewifi_name_tv);
            TextView errorText = (TextView) layout.findViewById(R.id.yiba_freewifi_connnecterror_tip);
            // Concatenating with an empty string hands setText a String; an errorTip of "Timeout"
            // shows as "Timeout".
            errorText.setText("" + errorTip);
            // A space is appended after the title, so "Cafe" is displayed as "Cafe ".
            nameText.setText(title + " ");
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (enterPasswordListener != null) {
                pwText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both labels report BUTTON_NEGATIVE, so a caller tells them apart only by
                        // which listener fires, not by the which argument.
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
