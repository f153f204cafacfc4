package com.braterix.www;

import android.app.Application;
import android.content.Context;

import com.braterix.wifi.WifiReceivers;
import com.braterix.www.sharefly.utils.WiFiReceivers;

/**
 * The application: holds itself for the classes that have no context of their own, and hands the
 * connection state of the Wi-Fi on to the RxBus (WiFiReceivers).
 */
public class APP extends Application {

    private static APP instance;

    public static APP getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new WifiReceivers.NetworkStateReceiver().register(this, new WiFiReceivers());
    }
}
