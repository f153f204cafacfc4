package com.braterix.www.hotspot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the phone's hotspot radio, for hosts whose WifiManager has no hotspot calls
 * (Robolectric). It answers HotspotUtils's setWifiApEnabled and isWifiApEnabled and, like the
 * radio, sends WIFI_AP_STATE_CHANGED (enabling, then enabled; disabling, then disabled). No network
 * is opened. The start and the tests call install(context).
 */
public class WifiApStandIn {

    private static final String ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private final Context context;
    private boolean enabled;
    private WifiConfiguration configuration;

    private WifiApStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WifiApStandIn install(Context context) {
        WifiApStandIn standIn = new WifiApStandIn(context);
        HotspotUtils.radio = standIn;
        return standIn;
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enable) {
        if (enable) {
            configuration = config;
        }
        send(enable ? 12 : 10);
        enabled = enable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                send(enabled ? 13 : 11);
            }
        });
        return true;
    }

    public boolean isWifiApEnabled() {
        return enabled;
    }

    /** The configuration of the hotspot last started. */
    public WifiConfiguration getWifiApConfiguration() {
        return configuration;
    }

    private void send(int state) {
        context.sendBroadcast(new Intent(ACTION).putExtra("wifi_state", state));
    }
}
