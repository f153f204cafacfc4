package com.braterix.www.sharefly.manager;

import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.braterix.wifi.WifiUtils;
import com.braterix.www.APP;
import com.braterix.www.sharefly.model.LocalPWD;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.RxBus;
import com.braterix.www.sharefly.utils.SPUtils;
import com.braterix.www.sharefly.utils.WiFiReceivers;
import com.braterix.www.sharefly.utils.server.IpUtils;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This device on the Wi-Fi: who it is in a group, and joining a group's hotspot.
 */
public class MWiFiManager {

    private static MWiFiManager instance = new MWiFiManager();

    public static MWiFiManager getInstance() {
        return instance;
    }

    private WifiManager wifiManager() {
        return WifiUtils.getWifiManager(APP.getContext());
    }

    /** This device as the members see it: its address, alias and avatar. */
    public ServerPeopleInfo getSelfInfo() {
        return new ServerPeopleInfo(new IpUtils(APP.getContext()).getCurrentIp(),
                (String) SPUtils.get(APP.getContext(), "name", Build.DEVICE),
                (String) SPUtils.get(APP.getContext(), "headerurl", "7"));
    }

    public void toggleWiFi(boolean enable) {
        if (wifiManager().isWifiEnabled() != enable) {
            wifiManager().setWifiEnabled(enable);
        }
    }

    /**
     * Joins the group's hotspot with the password every group uses (enabling it with the others
     * disabled makes the radio connect to it); the outcome comes with the next connected or failed
     * state of the Wi-Fi.
     */
    public void connect(LocalPWD pwd, final ActionListener listener) {
        listener.onStarted(pwd.ssid);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + pwd.ssid + "\"";
        config.preSharedKey = "\"123456789\"";
        int networkId = wifiManager().addNetwork(config);
        if (networkId == -1 || !wifiManager().enableNetwork(networkId, true)) {
            listener.onFailure();
            listener.onFinished(false);
            return;
        }
        RxBus.get().register(WiFiReceivers.class.getName(), NetworkInfo.DetailedState.class)
                .takeFirst(new Func1<NetworkInfo.DetailedState, Boolean>() {
                    @Override
                    public Boolean call(NetworkInfo.DetailedState state) {
                        return state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.FAILED;
                    }
                })
                .subscribe(new Action1<NetworkInfo.DetailedState>() {
                    @Override
                    public void call(NetworkInfo.DetailedState state) {
                        boolean success = state == NetworkInfo.DetailedState.CONNECTED;
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                        listener.onFinished(success);
                    }
                });
    }

    public interface ActionListener {
        void onStarted(String ssid);

        void onSuccess();

        void onFailure();

        void onFinished(boolean success);
    }
}
