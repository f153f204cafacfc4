package com.braterix.www.hotspot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Looper;

import com.braterix.www.sharefly.utils.server.NetUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the phone's hotspot radio, for hosts whose WifiManager has no hotspot calls
 * (Robolectric). It answers HotspotUtils's setWifiApEnabled and isWifiApEnabled and, like the
 * radio, sends WIFI_AP_STATE_CHANGED (enabling, then enabled; disabling, then disabled). No network
 * is opened. Its clients are the ARP table NetUtils reads: a file of its own, where addClient puts
 * a member. The start and the tests call install(context).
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
        File arp = new File(context.getCacheDir(), "arp");
        write(arp, "IP address       HW type     Flags       HW address            Mask     Device\n", false);
        NetUtils.arpTable = arp.getPath();
        return standIn;
    }

    /** A device joins the hotspot. */
    public void addClient(String ip) {
        write(new File(NetUtils.arpTable), ip + "  0x1  0x2  02:00:00:00:00:02  *  wlan0\n", true);
    }

    private static void write(File file, String text, boolean append) {
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
