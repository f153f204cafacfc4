package www.yiba.com.analytics.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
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
public class AmazonEventTrackerTest {

    private static final String EMPTY = "{\"events\":[]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> mirror = StandIn.received("/2014-06-05/events");

    @Rule
    public final StandInRule standIn = new StandInRule();

    private String pending() {
        return (String) Preferences.get(app, "SP_AMZ_KEY_EVENTS", EMPTY);
    }

    private void recordAndAwait() throws InterruptedException {
        AmazonEventTracker.getInstance().recordEvent(app, "share_button_click");
        for (int i = 0; i < 100 && !pending().contains("share_button_click"); i++) {
            Thread.sleep(50);
        }
    }

    /** The queued events are posted gzipped to the service; its 202 clears them. */
    @Test
    public void submitPostsTheGzippedBatch() throws Exception {
        recordAndAwait();
        AmazonEventTracker.getInstance().submitEvents(app);

        JSONObject batch = new JSONObject(mirror.poll(10, TimeUnit.SECONDS));
        assertEquals("share_button_click", batch.getJSONArray("events").getJSONObject(0).getString("eventType"));
        for (int i = 0; i < 100 && !EMPTY.equals(Preferences.get(app, "SP_AMZ_KEY_CACHE", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals(EMPTY, Preferences.get(app, "SP_AMZ_KEY_CACHE", ""));
        assertEquals(EMPTY, pending());
    }

    /** Without a 202 the batch goes back to the queue. */
    @Test
    public void failedSubmitKeepsTheBatch() throws Exception {
        StandIn.stop();
        recordAndAwait();
        AmazonEventTracker.getInstance().submitEvents(app);
        assertEquals(EMPTY, pending());

        for (int i = 0; i < 100 && !pending().contains("share_button_click"); i++) {
            Thread.sleep(50);
        }
        assertTrue(pending().contains("share_button_click"));
    }
}
