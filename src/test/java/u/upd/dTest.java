package u.upd;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import standin.StandIn;
import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class dTest {

    private final e report = new e("https://update.example/upd/report", new JSONObject().put("type", "check"));

    public dTest() throws Exception {
    }

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The report reaches the server and its answer's status comes back; with no answer, FAIL. */
    @Test
    public void sendReturnsTheAnsweredStatus() throws Exception {
        assertEquals(f.a.SUCCESS, new d().send(report));
        assertEquals("check", new JSONObject(StandIn.received("/upd/report").poll(1, TimeUnit.SECONDS)).getString("type"));

        StandIn.stop();
        assertEquals(f.a.FAIL, new d().send(report));
    }
}
