package com.braterix.wifi.sdk.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.DeviceWifi;
import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

    /**
     * Starts the manifest's launcher and then the service it asked for, as the system does.
     */
    static CommonService startAppAndService() throws Exception {
        DeviceWifi.connectedToHome();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(app, launcher.activityInfo.name)).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CommonService.class.getName(), service.getComponent().getClassName());
        return Robolectric.buildService(CommonService.class, service).create().startCommand(0, 1).get();
    }

    static Notification shownNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0);
    }

    static View notificationView() {
        return shownNotification().contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theAppStartRunsTheServiceWhichShowsTheWifiNotification() throws Exception {
        WiFiSDKManager.s_bgColorXml = null;
        startAppAndService();
        assertNotNull(WiFiSDKManager.s_bgColorXml);
        assertTrue(WiFiSDKManager.getInstance().getAvailableWifi());

        View view = notificationView();
        assertEquals("\"Home\"", text(view, R.id.yiba_no_ssid_tv));
        assertTrue(text(view, R.id.yiba_tv_signal).matches("[1-9][0-9]*%"));
    }

    @Test
    public void aScreenOnBroadcastsTheOpenCountOnlyWhenTheListChanged() throws Exception {
        CommonService service = startAppAndService();

        assertEquals("[{\"type\":1,\"count\":1}]", screenOn(service).toString());
        assertEquals("[]", screenOn(service).toString());

        WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<ScanResult>(wifiManager.getScanResults());
        ScanResult airport = new ScanResult();
        airport.SSID = "Airport";
        airport.BSSID = "02:00:00:00:00:05";
        airport.capabilities = "[ESS]";
        airport.level = -60;
        results.add(airport);
        shadowOf(wifiManager).setScanResults(results);
        assertEquals("[{\"type\":1,\"count\":2}]", screenOn(service).toString());
    }

    /**
     * Turns the screen on and waits for the check it starts; returns the JSON of each broadcast.
     */
    private static List<String> screenOn(CommonService service) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int before = shadowOf(app).getBroadcastIntents().size();
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        List<String> sent = new ArrayList<String>();
        for (int i = 0; i < 60 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            List<Intent> intents = shadowOf(app).getBroadcastIntents();
            for (Intent intent : intents.subList(before, intents.size())) {
                if (WiFiSDKManager.YIBA_NOTIFICATION_ACTION.equals(intent.getAction())) {
                    sent.add(intent.getStringExtra(WiFiSDKManager.YIBA_NOTIFICATION_JSON_DATA));
                }
            }
        }
        return sent;
    }
}
