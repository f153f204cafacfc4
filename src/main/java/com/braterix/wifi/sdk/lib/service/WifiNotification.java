/*
 * Keeps an ongoing custom notification that shows whether Wi-Fi is enabled, with signal percentage
 * and SSID, and handles taps on its four rows. Each row sends a broadcast limited to this package
 * that carries the row's view id and a per-instance random token. The inner receiver acts only
 * when both the action and the token match; it then toggles Wi-Fi or opens the activity or service
 * callback. onWifiChanged recomputes the state, and refreshNotification redraws the shared
 * RemoteViews and reposts the notification. release undoes the receiver registration, the
 * notification and the ServiceController.
 */
package com.braterix.wifi.sdk.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.activity.YiBaActivity;
import com.braterix.wifi.sdk.lib.connectui.WifiStateListener;
import com.braterix.wifi.sdk.lib.connectui.ServiceController;
import com.braterix.wifi.sdk.lib.manager.IWiFiServiceCallback;
import com.braterix.wifi.sdk.lib.util.PrefUtil;
import com.braterix.wifi.sdk.lib.util.WifiUtils;

import java.lang.reflect.Method;
import java.util.UUID;

public class WifiNotification implements WifiStateListener {
    private NotificationReceiver receiver;
    private NotificationManager notificationManager;
    /**
     * The layout resource id doubles as the notification id, so every instance posts, refreshes
     * and cancels the same notification.
     */
    private int notificationId;
    private String clickAction;
    /**
     * Random per instance; the receiver ignores broadcasts that do not carry this exact token.
     */
    private String clickToken;
    private Context context;
    private RemoteViews remoteViews;
    private Notification notification;

    /**
     * When null, row taps start the activity directly instead of calling back.
     */
    private IWiFiServiceCallback serviceCallback;

    private ServiceController serviceController;
    private WifiInfo wifiInfo;
    /**
     * True when the Wi-Fi radio is enabled, whether or not a network is joined.
     */
    private boolean wifiConnected;

    /**
     * Builds the notification, whose rows send clickAction with their viewId, and shows it with
     * the current Wi-Fi state, as the sticky Wi-Fi broadcast does on a device.
     */
    public WifiNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationId = R.layout.yiba_local_notification;
        clickAction = context.getPackageName() + ".YIBA_NOTIFICATION_CLICK";
        clickToken = UUID.randomUUID().toString();
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.yiba_local_notification);
        for (int viewId : new int[]{R.id.yiba_noti_lin1, R.id.yiba_noti_lin2, R.id.yiba_noti_lin4, R.id.yiba_close_lin}) {
            Intent click = new Intent(clickAction).setPackage(context.getPackageName()).putExtra("viewId", viewId)
                    .putExtra("token", clickToken);
            // Using viewId as the request code keeps the four PendingIntents separate. The intents
            // differ only in extras, which PendingIntent matching ignores, so with one shared code
            // FLAG_UPDATE_CURRENT would give every row the last viewId.
            remoteViews.setOnClickPendingIntent(viewId,
                    PendingIntent.getBroadcast(context, viewId, click, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // remoteViews stays the object this notification holds, so the receiver and
        // refreshNotification edit it and then repost it.
        notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.yiba_notification_logo)
                .setContent(remoteViews)
                .setOngoing(true)
                .build();
        receiver = new NotificationReceiver();
        // owner must be set before registering, because onReceive dereferences it for every
        // broadcast.
        receiver.owner = this;
        context.registerReceiver(receiver, new IntentFilter(clickAction));
        serviceController = new ServiceController(context, this);
        // onWifiChanged ignores its argument, so passing the unknown state still shows the real
        // enabled state at once.
        onWifiChanged(WifiManager.WIFI_STATE_UNKNOWN);
    }

    private void showConnectedState() {
        remoteViews.setImageViewResource(
                R.id.yiba_noti_wifi_image, R.drawable.yiba_local_notifi_open);
        // A percentage of 0 shows dashes for both signal and SSID, as in the disconnected state,
        // even though Wi-Fi is on.
        int percent =  WifiUtils.calculateSignalLevel(wifiInfo.getRssi(), 100);
        if (percent == 0) {
            remoteViews.setTextViewText(
                    R.id.yiba_tv_signal,"--");
            remoteViews.setTextViewText(
                    R.id.yiba_no_ssid_tv,"--");
        } else {
            remoteViews.setTextViewText(
                    R.id.yiba_tv_signal,percent+"%");
            remoteViews.setTextViewText(
                    R.id.yiba_no_ssid_tv,wifiInfo.getSSID());

        }

    }


    /**
     * Exceptions from the manager are swallowed, so callers never see a failure.
     */
    public void cancelNotification() {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        } catch (Exception e) {
        }
    }

    private class NotificationReceiver extends BroadcastReceiver {
        WifiNotification owner;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (owner.clickAction.equals(action) && owner.clickToken.equals(intent.getStringExtra("token"))) {
                // A missing extra yields 0, which matches no row, so the broadcast does nothing.
                int viewId = intent.getIntExtra("viewId", 0);
                if (viewId == R.id.yiba_noti_lin1) {
                    // When Wi-Fi is on, the closed icon is posted before Wi-Fi is disabled, so the
                    // icon changes without waiting for a state update. When it is off, the panel
                    // collapses, the activity or callback opens, and Wi-Fi is enabled.
                    if (WifiUtils.isWifiEnabled(context)) {
                        owner.remoteViews.setImageViewResource(
                                R.id.yiba_noti_wifi_image,R.drawable.yiba_local_notifi_close);
                        owner.notificationManager.notify(owner.notificationId, owner.notification);
                        WifiUtils.disableWifi(context);
                    } else {
                        owner.collapseStatusBar();
                        if (owner.serviceCallback == null) {
                            Intent Activity = new Intent(context, YiBaActivity.class);
                            Activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(Activity);
                        } else {
                            owner.serviceCallback.localNotificationClick();
                        }
                        WifiUtils.enableWifi(context);
                    }
                } else if (viewId == R.id.yiba_noti_lin2) {
                    // Unlike the other rows, this one opens the activity or callback without
                    // collapsing the status bar.
                    if (owner.serviceCallback == null) {
                        Intent Activity = new Intent(context, YiBaActivity.class);
                        Activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(Activity);
                    } else {
                        owner.serviceCallback.localNotificationClick();
                    }
                } else if (viewId == R.id.yiba_noti_lin4) {
                        owner.collapseStatusBar();
                        if (owner.serviceCallback == null) {
                            Intent Activity = new Intent(context, YiBaActivity.class);
                            Activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(Activity);
                        } else {
                            owner.serviceCallback.localNotificationClick();
                        }

                } else if (viewId == R.id.yiba_close_lin) {
                    owner.collapseStatusBar();
                        if (owner.serviceCallback == null) {
                            Intent Activity = new Intent(context, YiBaActivity.class);
                            Activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(Activity);
                        } else {
                            owner.serviceCallback.localNotificationClick();
                        }

                }

            }
        }
    }

    // StatusBarManager is a hidden API, so the panel is collapsed via reflection
    private void collapseStatusBar() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        try {
            Object statusBarManager = context.getSystemService("statusbar");

            // API 16 and lower name the method collapse, later levels collapsePanels. Any
            // reflective failure is printed and ignored, so click handling still continues.
            Class aClass = Class.forName("android.app.StatusBarManager");
            if (statusBarManager != null) {
                Method collapseMethod;
                if (currentapiVersion <= 16) {
                    collapseMethod = aClass.getMethod("collapse");
                } else {
                    collapseMethod = aClass.getMethod("collapsePanels");
                }
                collapseMethod.setAccessible(true);
                collapseMethod.invoke(statusBarManager);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void refreshNotification() {
        // The preference defaults to true when unset; when it is false, the notification is
        // cancelled and the views are left untouched.
        if (!(boolean) PrefUtil.get(context, "LocalNotification", true)) {
            cancelNotification();
            return;
        }
        // Re-read on every refresh so showConnectedState uses the current RSSI and SSID.
        wifiInfo = WifiUtils.getConnectionInfo(context);
        boolean wifiConnected = this.wifiConnected;
        if (wifiConnected) {
            showConnectedState();
        } else {
            showDisconnectedState();
        }
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onWifiChanged(int state) {
        wifiConnected = WifiUtils.isWifiEnabled(context);
        refreshNotification();
    }

    private void showDisconnectedState() {
        remoteViews.setImageViewResource(
                R.id.yiba_noti_wifi_image, R.drawable.yiba_local_notifi_close);
            remoteViews.setTextViewText(
                    R.id.yiba_tv_signal,"--");
        remoteViews.setTextViewText(R.id.yiba_no_ssid_tv,"--");
    }

    public void release() {
        if (receiver != null) {
            // Call once per instance: receiver is not cleared, and unregistering an already
            // unregistered receiver throws IllegalArgumentException.
            context.unregisterReceiver(receiver);
        }

        try {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        } catch (Exception e) {
        }

        if (this.serviceController != null)
            this.serviceController.release();
    }
}
