/*
 * Shows the two-step free-wifi connecting popup. create() inflates yiba_freewifi_connect, sets the
 * status line to the connecting string plus "(1/2)", and wires an optional cancel label. The
 * builder keeps references to the status text and to the icon and progress bar of each step. After
 * create(), the caller keeps the same builder and calls its show methods to switch each step
 * between a progress bar and a static icon, and calls showConnectingStep2 to move the status to
 * "(2/2)". Those methods read fields that only create() fills, so calling them earlier throws
 * NullPointerException.
 */
package com.braterix.wifi.sdk.lib.dialog.freewifi;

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

public class FreeWifiConnectDialog extends CustomDialog {

    public FreeWifiConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void setup() {

    }

    public static class Builder {
        private Context context;

        private String title;

        /**
         * When null, the cancel label is left without a click handler.
         */
        private DialogInterface.OnClickListener cancelListener;

        /**
         * Icon for the get-password step; showGetPwProgress and showGetPwImage each leave exactly
         * one of it and getPwProgress visible.
         */
        private ImageView getPwImage;

        /**
         * Icon for the connecting step, paired with connectingProgress in the same way.
         */
        private ImageView connectingImage;

        private ProgressBar getPwProgress;

        private ProgressBar connectingProgress;
        /**
         * Kept after create() so showConnectingStep2 can rewrite the step counter on the live
         * dialog.
         */
        private TextView connectText;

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

        /**
         * View references are stored in this builder, so calling create() again repoints every
         * show method at the newest dialog's views.
         */
        public FreeWifiConnectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FreeWifiConnectDialog dialog = new FreeWifiConnectDialog(context, R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_freewifi_connect, null);
            TextView nameText = (TextView) layout.findViewById(R.id.yiba_freewifi_name_tv);
            connectText = (TextView) layout.findViewById(R.id.yiba_freewifi_connect_tv);
            String connectingString = context.getString(R.string.yiba_freewifi_connecting);
            // With a connecting string "Connecting", the status reads "Connecting(1/2)".
            connectText.setText(connectingString + "(1/2)");
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null title leaves whatever name text the layout defines.
            if (title != null) {
                nameText.setText(title);
            }
            TextView canaleText = (TextView) layout.findViewById(R.id.yiba_freewifi_connect_canale_tv);
            if (cancelListener != null) {
                canaleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the dialog and BUTTON_NEGATIVE; this handler
                        // itself only forwards the tap.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            getPwImage = (ImageView) layout.findViewById(R.id.yiba_freewifi_getpw_iamge);
            connectingImage = (ImageView) layout.findViewById(R.id.yiba_freewifi_connecting_image);

            getPwProgress = (ProgressBar) layout.findViewById(R.id.yiba_freewifi_getpw_progress);
            connectingProgress = (ProgressBar) layout.findViewById(R.id.yiba_freewifi_connecting_progress);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 显示获取密码进度
         */
        public void showGetPwProgress() {
            // The icon is set to GONE rather than INVISIBLE, so it takes no layout space while the
            // progress bar shows.
            getPwProgress.setVisibility(View.VISIBLE);
            getPwImage.setVisibility(View.GONE);
        }

        /**
         * 显示获取密码图标
         */
        public void showGetPwImage() {
            // Reverses showGetPwProgress: the icon is back and the progress bar no longer takes
            // space.
            getPwProgress.setVisibility(View.GONE);
            getPwImage.setVisibility(View.VISIBLE);
        }

        /**
         * 显示连接进度
         */
        public void showConnectingProgress() {
            // Makes the same visibility change as showConnectingStep2 but leaves the "(1/2)"
            // counter untouched.
            connectingImage.setVisibility(View.GONE);
            connectingProgress.setVisibility(View.VISIBLE);
        }
        /**
         * 显示连接进度
         */
        public void showConnectingStep2() {
            // The string is read from resources again and given the "(2/2)" suffix, replacing the
            // "(1/2)" text set in create().
            String connectingString = context.getString(R.string.yiba_freewifi_connecting);
            connectText.setText(connectingString + "(2/2)");
            connectingImage.setVisibility(View.GONE);
            connectingProgress.setVisibility(View.VISIBLE);
        }
        /**
         * 显示连接图标
         */
        public void showConnectingImage() {
            // Reverses showConnectingProgress: the icon is shown and the progress bar is removed
            // from the layout.
            connectingImage.setVisibility(View.VISIBLE);
            connectingProgress.setVisibility(View.GONE);
        }
    }
}
