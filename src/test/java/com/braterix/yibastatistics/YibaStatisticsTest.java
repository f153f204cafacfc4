package com.braterix.yibastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIn;
import standin.StandInRule;
import www.yiba.com.analytics.util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class YibaStatisticsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> sessions = StandIn.received("/sdk/time/count/original");

    @Rule
    public final StandInRule standIn = new StandInRule();

    private void pauseAndResume(long millis) throws InterruptedException {
        YibaStatistics.getInstance().onPause(app);
        Thread.sleep(millis);
        YibaStatistics.getInstance().onResume(app);
    }

    /** Runs the main looper until the sessions waiting to be sent are what is asked, or 5 s pass. */
    private void awaitPending(boolean pending) throws InterruptedException {
        for (int i = 0; i < 100 && pending == "".equals(Preferences.get(app, "APP_AGENT_JSON_TAG", "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pending, !"".equals(Preferences.get(app, "APP_AGENT_JSON_TAG", "")));
    }

    /** A screen's pause and resume post the session with its duration; status 1200 clears it. */
    @Test
    public void pauseAndResumePostTheSession() throws Exception {
        pauseAndResume(300);
        JSONArray posted = new JSONArray(sessions.poll(10, TimeUnit.SECONDS));
        assertEquals(1, posted.length());
        assertTrue(posted.getJSONObject(0).getLong("duration") >= 300);
        awaitPending(false);
    }

    /** A failed post keeps the session; the next post sends it with the new one. */
    @Test
    public void failedSessionIsKeptAndSentWithTheNext() throws Exception {
        StandIn.stop();
        pauseAndResume(100);
        awaitPending(true);
        Thread.sleep(500);
        awaitPending(true);

        StandIn.start();
        pauseAndResume(300);
        JSONArray posted = new JSONArray(sessions.poll(10, TimeUnit.SECONDS));
        assertEquals(2, posted.length());
        assertTrue(posted.getJSONObject(0).getLong("duration") < 300);
        assertTrue(posted.getJSONObject(1).getLong("duration") >= 300);
        awaitPending(false);
    }
}
