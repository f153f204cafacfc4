/*
 * Builds the connecting popup for the user's own wifi. create() inflates yiba_mywifi_connect, sets
 * an optional title, wires an optional cancel label and shows an extra tip text when requested.
 * The builder keeps the connecting icon and progress bar found in create(). The caller holds on to
 * the same builder and uses showConnectingProgress and showConnectingImage to swap between those
 * two views. Both methods need create() to have run first, or they throw NullPointerException.
 */
package com.braterix.wifi.sdk.lib.dialog.mywifi;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.dialog.CustomDialog;

/**
 * Yiba首连弹窗(连接中.....)
 */

public class MyWifiConnectDialog extends CustomDialog {

    /**
     * The theme is passed through to CustomDialog; the builder always uses R.style.YiBa_Dialog.
     */
    public MyWifiConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Left empty because Builder.create() supplies the content and handlers.
     */
    @Override
    protected void setup() {

    }

    public static class Builder {
        private Context context;

        private String title;

        /**
         * Defaults to false. In that case create() leaves the tip text with whatever visibility
         * the layout gives it.
         */
        private boolean showTip;

        private DialogInterface.OnClickListener cancelListener;

        /**
         * Filled by create() and null before it; read by both show methods.
         */
        private ImageView connectingImage;

        private ProgressBar connectingProgress;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowTip(boolean showTip) {
            this.showTip = showTip;
            return this;
        }

        /**
         * Calling create() again builds a new dialog and repoints connectingImage and
         * connectingProgress at the new layout.
         */
        public MyWifiConnectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyWifiConnectDialog dialog = new MyWifiConnectDialog(context, R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_mywifi_connect, null);
            TextView nameText = (TextView) layout.findViewById(R.id.yiba_freewifi_name_tv);
            TextView tipText = (TextView) layout.findViewById(R.id.yiba_mywifi_tip_tv);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (title != null) {
                nameText.setText(title);
            }
            TextView canaleText = (TextView) layout.findViewById(R.id.yiba_freewifi_connect_canale_tv);
            // When no cancel listener is set, the cancel label does nothing on tap.
            if (cancelListener != null) {
                canaleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only forwards the tap, handing the listener the dialog and
                        // BUTTON_NEGATIVE.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // This only switches the tip on; nothing in the builder hides it again.
            if (showTip) {
                tipText.setVisibility(View.VISIBLE);
            }

            connectingImage = (ImageView) layout.findViewById(R.id.yiba_freewifi_connecting_image);

            connectingProgress = (ProgressBar) layout.findViewById(R.id.yiba_freewifi_connecting_progress);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 显示连接进度
         */
        public void showConnectingProgress() {
            // GONE removes the icon from the layout while the progress bar is shown.
            connectingImage.setVisibility(View.GONE);
            connectingProgress.setVisibility(View.VISIBLE);
        }

        /**
         * 显示连接图标
         */
        public void showConnectingImage() {
            // Restores the icon and removes the progress bar, the reverse of
            // showConnectingProgress.
            connectingImage.setVisibility(View.VISIBLE);
            connectingProgress.setVisibility(View.GONE);
        }
    }
}
