/*
 * Mutable record of a Wi-Fi network's ssid, bssid, password, type and netId; strings default to
 * empty and ints to 0, and toString lists every field.
 */
package com.braterix.www.sharefly.model;

public class WifiInfo {
    public String ssid = "";
    public String bssid = "";
    public String password = "";
    public int type;
    public int netId;

    @Override
    public String toString() {
        return "WifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + password + '\'' +
                ", type=" + type +
                ", netId=" + netId +
                '}';
    }
}
