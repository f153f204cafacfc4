package com.braterix.www.sharefly.utils.server;

import android.content.Context;

import com.braterix.www.hotspot.utils.HotspotUtils;
import com.braterix.www.sharefly.model.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This device as the group's host: its hotspot, and the devices on it.
 */
public class NetUtils {

    /** The ARP table, where the hotspot's clients show (a host without the radio points it elsewhere). */
    public static String arpTable = "/proc/net/arp";

    private Context context;

    public NetUtils(Context context) {
        this.context = context;
    }

    public boolean isWifiApEnabled() {
        return new HotspotUtils(context).isWifiApEnabled();
    }

    /** The complete entries (flags 0x2) of the ARP table: "IP type flags MAC mask device". */
    public ArrayList<DeviceInfo> getConnectedService() {
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpTable))) {
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 6 && "0x2".equals(fields[2])) {
                    DeviceInfo device = new DeviceInfo();
                    device.ipAddress = fields[0];
                    device.macAddress = fields[3];
                    device.deviceName = fields[5];
                    devices.add(device);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return devices;
    }
}
