package com.braterix.wifi.sdk.lib.guideflow.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braterix.wifi.sdk.lib.guideflow.bean.GuideFlow;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIn;
import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class GuideFlowManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> asked = StandIn.received("/sdk/dly/ask");

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void thePromotionIsFetchedOncePerDay() throws Exception {
        GuideFlow fetched = request();
        assertNotNull(asked.poll(1, TimeUnit.SECONDS));
        assertFalse(fetched.cacheValid);

        GuideFlow cached = request();
        assertNull(asked.poll(1, TimeUnit.SECONDS));
        assertTrue(cached.cacheValid);
        assertEquals(fetched.getAppName(), cached.getAppName());

        PrefUtil.put(app, "guide_flow_cache_date", "2000-01-01");
        assertFalse(request().cacheValid);
        assertNotNull(asked.poll(1, TimeUnit.SECONDS));
    }

    private GuideFlow request() throws InterruptedException {
        final BlockingQueue<GuideFlow> results = new LinkedBlockingQueue<GuideFlow>();
        GuideFlowManager.getInstance().requestGuideFlow(app, new GuideFlowManager.ResultListener() {
            @Override
            public void onResult(boolean dlySwitch, GuideFlow guideFlow) {
                if (dlySwitch) {
                    results.add(guideFlow);
                }
            }
        });
        GuideFlow result = results.poll(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && GuideFlowManager.getInstance().fetching.get(); i++) {
            Thread.sleep(50);
        }
        return result;
    }
}
