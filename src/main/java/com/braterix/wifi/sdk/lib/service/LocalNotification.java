package com.braterix.wifi.sdk.lib.service;

/**
 * Only what CommonService compiles against; the notification comes with the SDK-service part.
 */
public class LocalNotification {

    public void show() {
    }

    public void stop() {
    }
}
