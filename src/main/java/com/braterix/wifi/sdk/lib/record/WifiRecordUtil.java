package com.braterix.wifi.sdk.lib.record;

import android.content.Context;

import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The top of the Wi-Fi list (open networks first, then by name), kept in prefs to tell when it
 * changes.
 */
public class WifiRecordUtil {
    private static final int TOP = 5;

    public static final Comparator<WifiEntry> COMPARATOR = new Comparator<WifiEntry>() {
        @Override
        public int compare(WifiEntry lhs, WifiEntry rhs) {
            if (lhs.status != rhs.status) {
                return lhs.status - rhs.status;
            }
            return String.valueOf(lhs.ssid).compareTo(String.valueOf(rhs.ssid));
        }
    };

    /**
     * The first TOP entries of a sorted list.
     */
    public static List<WifiRecord> toRecords(List<WifiEntry> entries) {
        List<WifiRecord> records = new ArrayList<WifiRecord>();
        for (int i = 0; i < entries.size() && i < TOP; i++) {
            records.add(new WifiRecord(entries.get(i).ssid, entries.get(i).bssid));
        }
        return records;
    }

    public static List<WifiRecord> loadPrevious(Context context) {
        List<WifiRecord> records = new ArrayList<WifiRecord>();
        try {
            JSONArray array = new JSONArray((String) PrefUtil.get(context, "wifi_records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONArray record = array.getJSONArray(i);
                records.add(new WifiRecord(record.getString(0), record.getString(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Compares by bssid, in order.
     */
    public static boolean isChanged(List<WifiRecord> top, List<WifiRecord> previous) {
        if (top.size() != previous.size()) {
            return true;
        }
        for (int i = 0; i < top.size(); i++) {
            if (!String.valueOf(top.get(i).bssid).equals(previous.get(i).bssid)) {
                return true;
            }
        }
        return false;
    }

    public static void save(Context context, List<WifiRecord> records) {
        JSONArray array = new JSONArray();
        for (WifiRecord record : records) {
            array.put(new JSONArray().put(record.ssid).put(record.bssid));
        }
        PrefUtil.put(context, "wifi_records", array.toString());
    }
}
