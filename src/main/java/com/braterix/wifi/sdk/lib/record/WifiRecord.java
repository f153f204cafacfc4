package com.braterix.wifi.sdk.lib.record;

/**
 * A network as the notification check remembers it.
 */
public class WifiRecord {
    public String ssid;
    public String bssid;

    public WifiRecord(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
