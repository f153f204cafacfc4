package com.braterix.wifi.sdk.lib.model;

/**
 * A network the user shared: its name, whom it is shared to, and whether it is still shared or
 * being unshared.
 */
public class ShareWifiItem {
    public String name;
    public boolean shared;
    public boolean unsharing;
    public String shareTarget;
}
