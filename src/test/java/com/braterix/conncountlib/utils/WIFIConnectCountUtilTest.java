package com.braterix.conncountlib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.braterix.conncountlib.activity.OnlineDeviceActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WIFIConnectCountUtilTest {

    @Test
    public void theCachedListIsKeptPerBssid() throws Exception {
        OnlineDeviceActivityTest.connectLoopbackWifi("02:00:00:00:00:aa");
        Context context = RuntimeEnvironment.getApplication();
        // Saved the way a finished scan saves its list.
        CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> saved = new CopyOnWriteArrayList<>();
        saved.add(new WIFIConnectCountUtil.DeviceInfo("10.0.0.7", "pi", "b8:27:eb:00:00:07"));
        context.getSharedPreferences(WIFIConnectCountUtil.SSID_COUNT, Context.MODE_PRIVATE).edit()
                .putString("bssid-a", saved.toString()).commit();

        final Map<String, List<String>> cached = new HashMap<>();
        final boolean[] completed = {false};
        WIFIConnectCountUtil.IWifiConnectCountListener listener = new WIFIConnectCountUtil.IWifiConnectCountListener() {
            @Override
            public void onLoadWifiConnectCountStart(String bssid, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> cachedList) {
                List<String> ips = new ArrayList<>();
                for (WIFIConnectCountUtil.DeviceInfo info : cachedList) ips.add(info.ipAddress + " " + info.macAddress);
                cached.put(bssid, ips);
            }

            @Override
            public void onLoadWifiConnectCountCompleted(String bssid, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> list) {
                completed[0] = true;
            }

            @Override
            public void onLoadWifiConnectCountItem(String bssid, WIFIConnectCountUtil.DeviceInfo info, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> list) {
            }
        };
        WIFIConnectCountUtil util = WIFIConnectCountUtil.getInstance();
        util.addListener(listener);
        util.startScanDeviceList(context, "bssid-a");
        util.startScanDeviceList(context, "bssid-b");

        assertEquals(Arrays.asList("10.0.0.7 b8:27:eb:00:00:07"), cached.get("bssid-a"));
        assertEquals(Collections.emptyList(), cached.get("bssid-b"));

        for (int i = 0; i < 3000 && !completed[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        util.removeListener(listener);
        assertEquals(true, completed[0]);
    }
}
