package com.braterix.wifi.sdk.lib.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.braterix.ad.util.AdPrefs;
import com.braterix.wifi.sdk.lib.ad.AdPosition;
import com.braterix.wifi.sdk.lib.ad.AdViewHelp;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.model.ListItem;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.model.WifiGroupData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiAdapterTest {
    private Context context = RuntimeEnvironment.getApplication();
    private WiFiAdapter adapter = new WiFiAdapter(context, null);

    @After
    public void releaseAds() {
        AdViewHelp.releaseViews();
    }

    /**
     * Row types: 0 network, 1 divider, 2 section title, 3 empty hint, 5 ad 4.
     */
    private static String types(List<ListItem> items) {
        String types = "";
        for (ListItem item : items) {
            types += item.getType();
        }
        return types;
    }

    private static WifiEntry entry(WiFiType type) {
        WifiEntry entry = new WifiEntry();
        entry.ssid = type.name();
        entry.wifiType = type;
        return entry;
    }

    private static WifiGroupData group(int free, int mine, int open, int other) {
        WifiGroupData data = new WifiGroupData();
        for (int i = 0; i < free; i++) data.getFree().add(entry(WiFiType.FREE));
        for (int i = 0; i < mine; i++) data.getMine().add(entry(WiFiType.MINE));
        for (int i = 0; i < open; i++) data.getOpen().add(entry(WiFiType.OPEN));
        for (int i = 0; i < other; i++) data.getOther().add(entry(WiFiType.OPEN));
        return data;
    }

    @Test
    public void sections() {
        List<ListItem> items = adapter.buildItems(group(1, 1, 1, 2));
        assertEquals("20001200", types(items));
        assertEquals(WiFiType.FREE, ((WifiEntry) items.get(1).getData()).wifiType);
        assertEquals(WiFiType.OTHER, ((WifiEntry) items.get(7).getData()).wifiType);

        assertEquals("23120", types(adapter.buildItems(group(0, 0, 0, 1))));
        assertEquals("23", types(adapter.buildItems(group(0, 0, 0, 0))));
    }

    @Test
    public void ad4TakesThePositionStoredInAppConfig() {
        AdViewHelp.setView(context, AdPosition.LIST_WIFI_TO_CUSTOM, new View(context));
        WifiGroupData data = group(0, 1, 2, 2);
        assertEquals("5120001200", types(adapter.buildItems(data)));

        AdPrefs.put(context, "TYPEPOSITION", 1);
        AdPrefs.put(context, "WIFIPOSITION", 2);
        assertEquals("205001200", types(adapter.buildItems(data)));

        AdPrefs.put(context, "TYPEPOSITION", 3);
        assertEquals("200012050", types(adapter.buildItems(data)));
    }
}
