package com.braterix.wifi.sdk.lib.service;

import static com.braterix.wifi.sdk.lib.service.CommonServiceTest.notificationView;
import static com.braterix.wifi.sdk.lib.service.CommonServiceTest.shownNotification;
import static com.braterix.wifi.sdk.lib.service.CommonServiceTest.startAppAndService;
import static com.braterix.wifi.sdk.lib.service.CommonServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.activity.YiBaActivity;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiNotificationTest {

    @Test
    public void theNotificationFollowsWifiOnOffAndTheNetwork() throws Exception {
        CommonService service = startAppAndService();
        WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);

        WifiInfo office = ShadowWifiInfo.newInstance();
        shadowOf(office).setSSID("Office");
        shadowOf(office).setRssi(-60);
        shadowOf(wifiManager).setConnectionInfo(office);
        service.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\"Office\"", text(notificationView(), R.id.yiba_no_ssid_tv));

        wifiManager.setWifiEnabled(false);
        service.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        View view = notificationView();
        assertEquals("--", text(view, R.id.yiba_no_ssid_tv));
        assertEquals("--", text(view, R.id.yiba_tv_signal));
    }

    @Test
    public void theNotificationsRowsToggleWifiAndOpenTheApp() throws Exception {
        CommonService service = startAppAndService();
        WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        Application app = RuntimeEnvironment.getApplication();

        tap(R.id.yiba_noti_lin1);
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(R.drawable.yiba_local_notifi_close, shadowOf(((ImageView) notificationView().findViewById(R.id.yiba_noti_wifi_image)).getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(R.id.yiba_noti_lin1);
        assertTrue(wifiManager.isWifiEnabled());
        assertEquals(YiBaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.yiba_noti_lin2);
        assertEquals(YiBaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToggleHidesAndShowsTheNotification() throws Exception {
        CommonService service = startAppAndService();
        Application app = RuntimeEnvironment.getApplication();

        WiFiSDKManager.getInstance().setNotificationToggle(app, false);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertNull(shownNotification());
        assertFalse(WiFiSDKManager.getInstance().getNotificationToggle(app));

        WiFiSDKManager.getInstance().setNotificationToggle(app, true);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertEquals("\"Home\"", text(notificationView(), R.id.yiba_no_ssid_tv));
    }

    private static void tap(int id) {
        notificationView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
