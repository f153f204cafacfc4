package com.braterix.wifi.sdk.lib.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.braterix.wifi.sdk.lib.service.CommonService;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiSDKManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WiFiSDKManager manager = WiFiSDKManager.getInstance();

    @Test
    public void theTokenIsKeptAndAnEmptyOneIsIgnored() {
        Robolectric.buildService(CommonService.class).create();
        assertEquals("", manager.getToken(context));

        manager.setToken(context, "host-token");
        manager.setToken(context, "");
        assertEquals("host-token", manager.getToken(context));
    }

    @Test
    public void anUnknownFreeWifiIconTypeFallsBackToText() {
        manager.setFreeWifiItemIconType(context, WiFiSDKManager.FREE_WIFI_ICON_TYPE_IMAGE);
        assertEquals(WiFiSDKManager.FREE_WIFI_ICON_TYPE_IMAGE, manager.getFreeWifiIconType(context));

        manager.setFreeWifiItemIconType(context, 5);
        assertEquals(WiFiSDKManager.FREE_WIFI_ICON_TYPE_TEXT, manager.getFreeWifiIconType(context));

        PrefUtil.put(context, "free_icon_type", 5);
        assertEquals(WiFiSDKManager.FREE_WIFI_ICON_TYPE_TEXT, manager.getFreeWifiIconType(context));
    }
}
