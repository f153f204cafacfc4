/*
 * Builds the open-wifi connecting popup with two stages, connect and check. create() inflates
 * yiba_openwifi_connect, sets an optional title, wires an optional cancel label, and stores the
 * icon and progress bar of each stage in the builder. The caller keeps the builder and calls the
 * four show methods to switch each stage independently between a progress bar and an icon. Those
 * methods need create() to have run first, because until then the view fields are null.
 */
package com.braterix.wifi.sdk.lib.dialog.openwifi;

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
 * Yiba开放wifi连接中弹窗
 */

public class OpenWifiConnectDialog extends CustomDialog {

    /**
     * The theme is passed on to CustomDialog; create() always uses R.style.YiBa_Dialog.
     */
    public OpenWifiConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Left empty since Builder.create() builds the content.
     */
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
         * Icon for the connect stage, toggled against connectProgress by showConnectProgress and
         * showConnectImage.
         */
        private ImageView connectImage;

        /**
         * Icon for the check stage, toggled against checkProgress by showCheckProgress and
         * showCheckImage.
         */
        private ImageView checkImage;

        private ProgressBar connectProgress;

        private ProgressBar checkProgress;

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
         * Stage views are stored in the builder, so a second create() makes the show methods drive
         * only the newest dialog.
         */
        public OpenWifiConnectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final OpenWifiConnectDialog dialog = new OpenWifiConnectDialog(context, R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_openwifi_connect, null);
            TextView nameText = (TextView) layout.findViewById(R.id.yiba_openwifi_name_tv);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null title keeps the layout's default name text.
            if (title != null) {
                nameText.setText(title);
            }
            TextView canaleText = (TextView) layout.findViewById(R.id.yiba_freewifi_connect_canale_tv);
            if (cancelListener != null) {
                canaleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the tap with the dialog and BUTTON_NEGATIVE; this handler does
                        // nothing else.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            connectImage = (ImageView) layout.findViewById(R.id.yiba_openwifi_connect_iamge);
            checkImage = (ImageView) layout.findViewById(R.id.yiba_openwifi_check_image);
            connectProgress = (ProgressBar) layout.findViewById(R.id.yiba_openwifi_connect_progress);
            checkProgress = (ProgressBar) layout.findViewById(R.id.yiba_openwifi_check_progress);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 显示连接进度
         */
        public void showConnectProgress() {
            // The icon goes GONE, so the progress bar occupies its place.
            connectImage.setVisibility(View.GONE);
            connectProgress.setVisibility(View.VISIBLE);
        }

        /**
         * 显示连接图标
         */
        public void showConnectImage() {
            // Reverses showConnectProgress; the check stage is not affected.
            connectImage.setVisibility(View.VISIBLE);
            connectProgress.setVisibility(View.GONE);
        }

        /**
         * 显示检测进度
         */
        public void showCheckProgress() {
            // Affects only the check stage; the connect stage keeps its current state.
            checkImage.setVisibility(View.GONE);
            checkProgress.setVisibility(View.VISIBLE);
        }

        /**
         * 显示检测图标
         */
        public void showCheckImage() {
            // Reverses showCheckProgress: the icon is shown and the progress bar is removed from
            // the layout.
            checkImage.setVisibility(View.VISIBLE);
            checkProgress.setVisibility(View.GONE);
        }
    }

}
