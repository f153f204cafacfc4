/*
 * Started service that, on creation, turns on logging when a stored flag is set, publishes the SDK
 * version and the token from resources, starts crash reporting, builds the notification and
 * notification-task helpers and starts TaskScheduler, then sends a broadcast. A start command
 * carrying a LocalNotification extra refreshes the notification, and START_STICKY lets the system
 * recreate the service after it is killed. onDestroy releases both helpers.
 */
package com.braterix.wifi.sdk.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.task.TaskScheduler;
import com.braterix.wifi.sdk.lib.manager.IWiFiServiceCallback;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;
import com.braterix.wifi.sdk.lib.util.AppConfigUtils;
import com.braterix.wifi.sdk.lib.util.LogUtil2;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import www.yiba.com.wifisdk.utils.WifiUtils;

/**
 * 通知服务
 */
public class CommonService extends Service {

    private WifiNotification localNotification;

    private NotificationTaskManager commonServiceUitl;

    private IWiFiServiceCallback iWiFiServiceCallback;

    public CommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always fails, so the service works only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults to false; a false flag leaves LogUtil2.enabled as it was instead of turning it
        // off.
        boolean isRZ = (boolean) PrefUtil.get(CommonService.this, "yiba_wifi_sdk_rz", false);
        if (isRZ) {
            LogUtil2.enabled = true;
        }
        WifiUtils.s_SDK_VERSION = WiFiSDKManager.SDK_VERSION;
        // Goes through setToken, which skips an empty resource string and keeps the stored token.
        WiFiSDKManager.getInstance().setToken(getApplicationContext(), getString(R.string.yiba_wifi_token));

        CrashReporter.getInstance().init(this);
        localNotification = new WifiNotification(this);
        // Constructing it also registers its screen monitor, so refreshes begin on the next
        // screen-on.
        commonServiceUitl = new NotificationTaskManager(this);
        TaskScheduler.init(getApplicationContext(), null);
        TaskScheduler.start();
        LogUtil2.log("morgan CommonService TaskScheduler is start");
        AppConfigUtils.isWiFiTagForService(getApplicationContext());
        sendBroadcast(new Intent("com.extraad.message"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localNotification != null) {
            localNotification.release();
        }
        if (commonServiceUitl != null) {
            commonServiceUitl.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil2.log("service onStartCommand: ");
        // The intent is null when the system restarts the sticky service, so it is checked first.
        if (intent != null) {
            if (intent.hasExtra("LocalNotification")) {
                if (localNotification != null) {
                    localNotification.refreshNotification();
                }
            }
        }
        return START_STICKY;
    }

    public void setIWiFiServiceCallback(IWiFiServiceCallback iWiFiServiceCallback) {
        this.iWiFiServiceCallback = iWiFiServiceCallback;
    }

}
