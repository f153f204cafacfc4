/*
 * Declares one no-argument callback; CommonService keeps one through its setter.
 */
package com.braterix.wifi.sdk.lib.manager;

public interface IWiFiServiceCallback {
    void localNotificationClick();
}
