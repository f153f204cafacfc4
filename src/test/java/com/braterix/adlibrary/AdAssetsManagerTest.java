package com.braterix.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * An ad is kept for 15 minutes: a younger file is served again without a request, an older one
 * is dropped and the ad fetched anew (stand-in ad service, run under flock /tmp/standin.lock).
 */
@RunWith(RobolectricTestRunner.class)
public class AdAssetsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<AdInfo> loaded = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // the manager is one per process: this test's application is its context
        Field field = AdAssetsManager.class.getDeclaredField("adContext");
        field.setAccessible(true);
        field.set(AdAssetsManager.getInstance(), null);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private AdManager manager(int position) {
        AdManager manager = new AdManager(context, position);
        manager.setListener(new AdListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                loaded.add(adInfo);
            }

            @Override
            public void adEmpty() {
            }
        });
        return manager;
    }

    @Test
    public void adFileServesFifteenMinutesThenIsFetchedAgain() throws Exception {
        AdManager manager = manager(11);
        manager.loadAd();
        AdInfo first = loaded.poll(20, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals("Wi-Fi Booster", first.getAdTitle());
        assertNotNull(StandIn.received("/ad/xml").poll(5, TimeUnit.SECONDS));

        File adFile = new File(FileUtil.getTempDirPath(context, "ad", "ad_file"), "ad.info11");
        adFile.setLastModified(System.currentTimeMillis() - 14 * 60 * 1000L);
        manager.loadAd();
        assertEquals("Wi-Fi Booster", loaded.poll(1, TimeUnit.SECONDS).getAdTitle());
        assertNull(StandIn.received("/ad/xml").poll(1, TimeUnit.SECONDS));

        adFile.setLastModified(System.currentTimeMillis() - 16 * 60 * 1000L);
        manager.loadAd();
        assertNotNull(StandIn.received("/ad/xml").poll(20, TimeUnit.SECONDS));
        assertNotNull(loaded.poll(20, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - adFile.lastModified() < 60 * 1000L);
        manager.destroy();
    }
}
