package www.yiba.com.analytics.util;

import android.content.Context;

import www.yiba.com.analytics.YibaEvent;

public class VersionUtils {

    /**
     * The SDK's version (as WiFiSDKManager.SDK_VERSION and CrashReporter give it), sent with each
     * event and session.
     */
    private static final String SDK_VERSION = "2.3.2";

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    public static int getVersionCode(Context context) {
        return DeviceInfo2.getVersionCode(context);
    }

    /**
     * Records an event with this library's own store (YibaEvent).
     */
    public static void recordEvent(Context context, String event) {
        YibaEvent.getInstance().event(context, event);
    }
}
