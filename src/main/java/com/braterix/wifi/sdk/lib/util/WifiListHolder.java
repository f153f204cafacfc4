package com.braterix.wifi.sdk.lib.util;

import android.content.Context;

import com.braterix.wifi.WifiUtils;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.model.WifiGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * The networks of the last scan, as list entries.
 */
public class WifiListHolder {
    /**
     * The free networks' bssids, from the last free-list fetch.
     */
    public static List<String> bssids = new ArrayList<String>();

    private static List<WifiEntry> entries = new ArrayList<WifiEntry>();

    /**
     * Reads the scan results (empty while Wi-Fi is off) and gives each its group: a saved network
     * is MINE (MINE_FREE when it is also free), then FREE, OPEN (no password) or OTHER.
     */
    public static List<WifiEntry> load(Context context) {
        List<WifiEntry> list = new ArrayList<WifiEntry>();
        for (WifiUtils.ScanResultExt result : WifiUtils.getScanResults(context, WifiUtils.getWifiManager(context))) {
            WifiEntry entry = new WifiEntry();
            entry.ssid = result.SSID;
            entry.bssid = result.BSSID;
            String cap = result.capabilities.toLowerCase();
            entry.category = cap.contains("wep") ? 1 : cap.contains("psk") ? 2 : cap.contains("eap") ? 3 : 0;
            entry.status = entry.category == 0 ? 0 : 1;
            boolean free = bssids.contains(result.BSSID);
            if (result.hasConfig) {
                entry.type = free ? WiFiType.MINE_FREE : WiFiType.MINE;
            } else if (free) {
                entry.type = WiFiType.FREE;
            } else {
                entry.type = entry.status == 0 ? WiFiType.OPEN : WiFiType.OTHER;
            }
            entry.wifiType = entry.type;
            list.add(entry);
        }
        entries = list;
        return list;
    }

    public static int size() {
        return entries.size();
    }

    /**
     * The networks of the list's first section: free, mine and open.
     */
    public static int countSharedWifi(WifiGroupData data) {
        return data.getFree().size() + data.getMine().size() + data.getOpen().size();
    }
}
