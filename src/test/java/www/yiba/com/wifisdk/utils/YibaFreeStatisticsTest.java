package www.yiba.com.wifisdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The daily free Wi-Fi counters: events of one day add up in one entry, a failed conversion is
 * also counted under its code, and a new day starts a new entry.
 */
@RunWith(RobolectricTestRunner.class)
public class YibaFreeStatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private JSONArray infos() throws Exception {
        return new JSONObject((String) SPUtil.get(app, "tj_free_event", "")).getJSONArray("infos");
    }

    @Test
    public void eventsOfOneDayAddUp() throws Exception {
        YibaFreeStatistics stats = YibaFreeStatistics.getInstance();
        stats.event(app, 10001, 200, true);
        stats.event(app, 10001, 404, false);
        stats.event(app, 10001, 404, false);
        stats.event(app, 20001, 200, false);
        stats.event(app, 20002, 200, false);

        assertEquals(1, infos().length());
        JSONObject today = infos().getJSONObject(0);
        assertEquals(3, today.getInt("re"));
        assertEquals(1, today.getInt("rsS"));
        assertEquals(1, today.getInt("hf"));
        assertEquals(2, today.getInt("rsF"));
        assertEquals(2, today.getJSONObject("er").getInt("404"));
        assertEquals(1, today.getInt("cs"));
        assertEquals(1, today.getInt("cf"));
    }

    @Test
    public void aNewDayStartsNewCounters() throws Exception {
        YibaFreeStatistics stats = YibaFreeStatistics.getInstance();
        stats.event(app, 20001, 200, false);
        JSONObject store = new JSONObject((String) SPUtil.get(app, "tj_free_event", ""));
        store.getJSONArray("infos").getJSONObject(0).put("d", 20200101);
        SPUtil.put(app, "tj_free_event", store.toString());

        stats.event(app, 20001, 200, false);

        assertEquals(2, infos().length());
        assertEquals(1, infos().getJSONObject(0).getInt("cs"));
        JSONObject today = infos().getJSONObject(1);
        assertEquals(Integer.parseInt(TjUtil.dateFormat(System.currentTimeMillis())), today.getInt("d"));
        assertEquals(1, today.getInt("cs"));
    }
}
