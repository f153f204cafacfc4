package com.braterix.wifi.sdk.lib.model;

import com.braterix.wifi.sdk.lib.impl.WiFiType;

/**
 * One network of the list. type is its group (free, mine, open, other); wifiType is the group its
 * row shows, set by WiFiAdapter. category is the security, in the codes of
 * www.yiba.com.wifisdk.utils.WifiUtils.getSecurity (0 open, 1 WEP, 2 PSK, 3 EAP); status is 0 for
 * a network that needs no password, 1 otherwise.
 */
public class WifiEntry {
    public String ssid;
    public String bssid;
    public WiFiType wifiType;
    public WiFiType type;
    public int category;
    public int shareMode;
    public int status;
}
