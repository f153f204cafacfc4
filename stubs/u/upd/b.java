package u.upd;

import android.util.Log;

/**
 * Stand-in for the update SDK's log (the SDK is not on Maven Central).
 */
public class b {

    public static void b(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
