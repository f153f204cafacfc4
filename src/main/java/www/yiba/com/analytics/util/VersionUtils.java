package www.yiba.com.analytics.util;

import android.content.Context;

import www.yiba.com.analytics.YibaEvent;

public class VersionUtils {

    /**
     * This analytics library's own version, sent with each event and session.
     */
    private static final String SDK_VERSION = "1.0";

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
