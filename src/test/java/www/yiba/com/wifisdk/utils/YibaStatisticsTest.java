package www.yiba.com.wifisdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection log's rules: status codes are joined as digits, 3, 4 and 5 end the attempt, and a
 * new attempt tells whether the one before it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class YibaStatisticsTest {

    @Test
    public void codesJoinAndAFinalCodeEndsTheAttempt() {
        YibaStatistics.init();
        YibaStatistics.addCwp(1);
        YibaStatistics.addCwp(2);
        YibaStatistics.addWcwp(7);
        assertFalse(YibaStatistics.getStsObject().isFinish);
        YibaStatistics.addCwp(4);
        WifiRd.WclBean ended = YibaStatistics.getStsObject();
        assertEquals("124", ended.getCwp());
        assertEquals("7", ended.getWcwp());
        assertTrue(ended.isFinish);

        YibaStatistics.init();
        assertFalse(YibaStatistics.getStsObject().isEndLast);
        YibaStatistics.addCwp(1);
        YibaStatistics.init();
        assertTrue(YibaStatistics.getStsObject().isEndLast);
    }
}
