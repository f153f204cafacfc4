package com.braterix.www.sharefly.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.braterix.www.hotspot.utils.HotspotUtils;

/**
 * Watches the hotspot's state (the system's WIFI_AP_STATE_CHANGED broadcast) for a screen.
 */
public class AccessPointManager {

    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    public static final String EXTRA_WIFI_AP_STATE = "wifi_state";
    public static final int WIFI_AP_STATE_DISABLING = 10;
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;

    private HotspotUtils hotspotUtils;
    private String ssid;
    private OnWifiApStateChangeListener listener;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onWifiStateChanged(intent.getIntExtra(EXTRA_WIFI_AP_STATE, WIFI_AP_STATE_FAILED));
            }
        }
    };

    public AccessPointManager(Context context) {
        hotspotUtils = new HotspotUtils(context);
        context.registerReceiver(receiver, new IntentFilter(WIFI_AP_STATE_CHANGED_ACTION));
    }

    public void createWifiApSSID(String ssid) {
        this.ssid = ssid;
    }

    public void setWifiApStateChangeListener(OnWifiApStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isWifiApEnabled() {
        return hotspotUtils.isWifiApEnabled();
    }

    /** Stops watching; the hotspot itself stays as it is. */
    public void destroy(Context context) {
        listener = null;
        context.unregisterReceiver(receiver);
    }

    public interface OnWifiApStateChangeListener {
        void onWifiStateChanged(int state);
    }
}
