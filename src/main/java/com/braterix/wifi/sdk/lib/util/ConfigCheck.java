package com.braterix.wifi.sdk.lib.util;

/**
 * Only what WiFiSDKManager compiles against. What the check checks comes with the SDK-service
 * part; until then it lets nothing pass.
 */
public class ConfigCheck {

    public static void check() {
        throw new IllegalStateException("ConfigCheck is not written yet");
    }
}
