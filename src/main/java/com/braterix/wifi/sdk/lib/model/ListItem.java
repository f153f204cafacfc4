package com.braterix.wifi.sdk.lib.model;

/**
 * One row of the Wi-Fi list: its view type (see WiFiAdapter) and what it shows.
 */
public class ListItem {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
