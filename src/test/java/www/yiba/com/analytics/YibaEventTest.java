package www.yiba.com.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import www.yiba.com.analytics.util.EventStore;

@RunWith(RobolectricTestRunner.class)
public class YibaEventTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> events = StandIn.received("/sdk-wifi/weshare/addFreeClick");

    @Rule
    public final StandInRule standIn = new StandInRule();

    private void record(int count) {
        for (int i = 0; i < count; i++) {
            YibaEvent.getInstance().event(app, "share_button_click");
        }
    }

    private void awaitBatches(int count) throws InterruptedException {
        for (int i = 0; i < 100 && EventStore.getEventKeys(app).size() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, EventStore.getEventKeys(app).size());
    }

    private int sentEvents() throws Exception {
        return new JSONObject(events.poll(10, TimeUnit.SECONDS)).getJSONArray("eventInfo").length();
    }

    /** 30 events make a batch, not sent alone; the 31st opens a second, and the first is sent and, on resCode "200", removed. */
    @Test
    public void firstBatchIsSentOnceTwoWaitAndRemoved() throws Exception {
        record(30);
        assertNull(events.poll(2, TimeUnit.SECONDS));
        awaitBatches(1);

        record(1);
        assertEquals(30, sentEvents());
        awaitBatches(1);
        assertEquals(1, EventStore.getEventCount(app, EventStore.getEventKeys(app).get(0)));
    }

    /** A failed upload keeps the batch for the next upload. */
    @Test
    public void failedUploadKeepsTheBatch() throws Exception {
        StandIn.stop();
        record(31);
        awaitBatches(2);
        Thread.sleep(1000);
        assertEquals(30, EventStore.getEventCount(app, EventStore.getEventKeys(app).get(0)));

        StandIn.start();
        YibaEvent.getInstance().uploadEvent();
        assertEquals(30, sentEvents());
        awaitBatches(1);
    }
}
