package com.braterix.www.sharefly.utils;

import android.net.NetworkInfo;

import com.braterix.wifi.WifiReceivers;

/**
 * Posts each change of the Wi-Fi connection's DetailedState on the RxBus, under this class's name.
 */
public class WiFiReceivers implements WifiReceivers.NetworkStateLisener {

    @Override
    public void onNetworkStateChanged(NetworkInfo.DetailedState detailedState, NetworkInfo netWorkInfo) {
        RxBus.get().post(WiFiReceivers.class.getName(), detailedState);
    }
}
