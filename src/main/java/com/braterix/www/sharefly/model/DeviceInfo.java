/*
 * Plain holder for one device's IP address, MAC address and name, with a toString that prints all
 * three.
 */
package com.braterix.www.sharefly.model;

public class DeviceInfo {
  public String ipAddress;
  public String macAddress;
  public String deviceName;


  @Override public String toString() {
    return "DeviceInfo{" +
            "ipAddress='" + ipAddress + '\'' +
            ", macAddress='" + macAddress + '\'' +
            ", deviceName='" + deviceName + '\'' +
            '}';
  }
}
