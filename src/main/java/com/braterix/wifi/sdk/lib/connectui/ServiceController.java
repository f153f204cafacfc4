package com.braterix.wifi.sdk.lib.connectui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Registers as soon as it is built and passes the Wi-Fi broadcasts (radio on/off, connection,
 * signal) to its listener with the radio's state; release must be called to unregister.
 */
public class ServiceController {
    private WifiReceiver receiver;
    private Context context;

    private WifiStateListener listener;

    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            listener.onWifiChanged(wifiManager.getWifiState());
        }
    }

    public ServiceController(Context context, WifiStateListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        receiver = new WifiReceiver();
        context.registerReceiver(receiver, filter);
    }

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
