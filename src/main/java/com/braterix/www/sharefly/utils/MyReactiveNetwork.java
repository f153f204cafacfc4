package com.braterix.www.sharefly.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.braterix.wifi.WifiUtils;
import com.braterix.www.sharefly.model.LocalPWD;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * The groups nearby: each Wi-Fi scan's "Yiba-" hotspots as LocalPWDs.
 */
public class MyReactiveNetwork {

    public Observable<List<LocalPWD>> observeWifiAccessPoints(final Context context) {
        final WifiManager wifiManager = WifiUtils.getWifiManager(context);
        return Observable.create(new Observable.OnSubscribe<List<LocalPWD>>() {
            @Override
            public void call(final Subscriber<? super List<LocalPWD>> subscriber) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        List<LocalPWD> groups = new ArrayList<>();
                        for (ScanResult result : wifiManager.getScanResults()) {
                            if (result.SSID != null && result.SSID.startsWith(LocalPWD.PREFIX)) {
                                groups.add(new LocalPWD(result.SSID));
                            }
                        }
                        subscriber.onNext(groups);
                    }
                };
                context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        context.unregisterReceiver(receiver);
                    }
                }));
                wifiManager.startScan();
            }
        });
    }
}
