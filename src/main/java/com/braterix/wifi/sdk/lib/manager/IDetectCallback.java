/*
 * Declares one no-argument callback, doDetect, that returns nothing.
 */
package com.braterix.wifi.sdk.lib.manager;

public interface IDetectCallback{
    void doDetect();
}
