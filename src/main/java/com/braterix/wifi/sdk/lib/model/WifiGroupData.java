package com.braterix.wifi.sdk.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The networks of one scan: all of them, and each group of the list.
 */
public class WifiGroupData {
    private List<WifiEntry> all = new ArrayList<WifiEntry>();
    private List<WifiEntry> free = new ArrayList<WifiEntry>();
    private List<WifiEntry> mine = new ArrayList<WifiEntry>();
    private List<WifiEntry> open = new ArrayList<WifiEntry>();
    private List<WifiEntry> other = new ArrayList<WifiEntry>();

    public List<WifiEntry> getAll() {
        return all;
    }

    public void setAll(List<WifiEntry> all) {
        this.all = all;
    }

    public List<WifiEntry> getFree() {
        return free;
    }

    public void setFree(List<WifiEntry> free) {
        this.free = free;
    }

    public List<WifiEntry> getMine() {
        return mine;
    }

    public void setMine(List<WifiEntry> mine) {
        this.mine = mine;
    }

    public List<WifiEntry> getOpen() {
        return open;
    }

    public void setOpen(List<WifiEntry> open) {
        this.open = open;
    }

    public List<WifiEntry> getOther() {
        return other;
    }

    public void setOther(List<WifiEntry> other) {
        this.other = other;
    }

    /**
     * Copies the lists, not the entries.
     */
    public WifiGroupData copy() {
        WifiGroupData data = new WifiGroupData();
        data.setAll(new ArrayList<WifiEntry>(all));
        data.setFree(new ArrayList<WifiEntry>(free));
        data.setMine(new ArrayList<WifiEntry>(mine));
        data.setOpen(new ArrayList<WifiEntry>(open));
        data.setOther(new ArrayList<WifiEntry>(other));
        return data;
    }
}
