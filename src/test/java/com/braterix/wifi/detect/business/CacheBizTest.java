package com.braterix.wifi.detect.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CacheBizTest {
    private static final String BSSID = "02:00:00:00:00:08";
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;

    /** The level CacheBiz reports for the current BSSID from a record saved at the given time. */
    private static String detectedLevel(Activity activity, long time) {
        activity.getSharedPreferences(CacheBiz.SP_DETECT_WIFI_FILE, Context.MODE_PRIVATE).edit()
                .putString(CacheBiz.SP_DETECT_WIFI, "[[\"" + BSSID + "\",\"Safe\",\"" + time + "\"]]").commit();
        final String[] level = {null};
        CacheBiz cacheBiz = new CacheBiz(activity);
        cacheBiz.setOnWifiDetectListener(new CacheBiz.OnWifiDetectListener() {
            @Override
            public void wifiDetected(String l) {
                level[0] = l;
            }
        });
        cacheBiz.getFromRecord();
        return level[0];
    }

    @Test
    public void aRecordStandsForThreeDays() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(BSSID);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        long now = System.currentTimeMillis();

        assertEquals("Safe", detectedLevel(activity, now - THREE_DAYS + 60000));
        assertNull(detectedLevel(activity, now - THREE_DAYS - 60000));
    }
}
