package com.braterix.wifi.sdk.lib.connectui;

/**
 * What a service part holds and lets go of when it is released.
 */
public interface ServiceController {
    void release();
}
