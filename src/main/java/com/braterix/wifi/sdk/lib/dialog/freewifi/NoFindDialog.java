/*
 * Builds the popup shown when the free wifi cannot be found. create() inflates
 * yiba_freewifi_connect_nofind, applies an optional title, and forwards taps on the change-wifi
 * label to a listener together with the dialog. All configuration lives in the Builder; the dialog
 * subclass only passes its theme through.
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
 * Yiba首连找不到wifi
 */

public class NoFindDialog extends CustomDialog {

    /**
     * The theme goes straight to CustomDialog; create() always supplies R.style.YiBa_Dialog.
     */
    public NoFindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Left empty since Builder.create() does all view setup.
     */
    @Override
    protected void setup() {

    }

    /**
     * Setters chain and are read only when create() runs.
     */
    public static class Builder {
        private Context context;

        private String title;

        private DialogInterface.OnClickListener enterPasswordListener;

        /**
         * When null, the change-wifi label is left without a click handler.
         */
        private DialogInterface.OnClickListener changeWifiListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChangeWifiListener(DialogInterface.OnClickListener listener) {
            this.changeWifiListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new dialog and layout, and no views are kept in the builder, so it can
         * be reused.
         */
        public NoFindDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NoFindDialog dialog = new NoFindDialog(context, R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_freewifi_connect_nofind, null);
            TextView pwText = (TextView) layout.findViewById(R.id.yiba_freewifi_enterpassword_tv);
            TextView changeWifiText = (TextView) layout.findViewById(R.id.yiba_freewifi_changewifi_tv);
            TextView nameText = (TextView) layout.findViewById(R.id.yiba_freewifi_name_tv);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null title keeps the layout's own name text.
            if (title != null) {
                nameText.setText(title);
            }
            if (enterPasswordListener != null) {
                pwText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterPasswordListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            if (changeWifiListener != null) {
                changeWifiText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog and BUTTON_NEGATIVE are passed so the listener can act on
                        // this particular dialog, for example by dismissing it.
                        changeWifiListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
