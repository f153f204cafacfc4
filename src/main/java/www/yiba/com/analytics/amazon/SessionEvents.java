/*
 * Starts or stops the SessionRecorder session for a context, then records the matching
 * _session.start or _session.stop event through the shared tracker.
 */
package www.yiba.com.analytics.amazon;

import android.content.Context;

import www.yiba.com.analytics.amazon.bean.SessionRecorder;

public class SessionEvents {

    public static void startSession(Context context) {
        SessionRecorder.forContext(context).start();
        AmazonEventTracker.getInstance().recordEvent(context, "_session.start");
    }

    public static void stopSession(Context context) {
        SessionRecorder.forContext(context).stop();
        AmazonEventTracker.getInstance().recordEvent(context, "_session.stop");
    }
}
