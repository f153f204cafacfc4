package com.braterix.wifi.sdk.lib.service;

import static com.braterix.wifi.sdk.lib.service.CommonServiceTest.startAppAndService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private final BlockingQueue<String> reports = StandIn.received("/alpha/sdk-crash-upload");
    private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("sdk_crash", Context.MODE_PRIVATE);

    @After
    public void tearDown() {
        CrashReporter.getInstance().uninstall();
        StandIn.stop();
    }

    private static void crash() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        thread.start();
        thread.join();
    }

    @Test
    public void anUncaughtExceptionIsPostedAndThenCleared() throws Exception {
        StandIn.start();
        startAppAndService();

        crash();

        JSONObject report = new JSONObject(reports.poll(10, TimeUnit.SECONDS));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getString("package"));
        assertTrue(report.getString("crash_info").contains("IllegalStateException: boom"));
        for (int i = 0; i < 100 && !saved.getString("crash_info", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("", saved.getString("crash_info", null));
    }

    @Test
    public void aCrashThatCouldNotBeSentIsKeptAndSentOnTheNextStart() throws Exception {
        startAppAndService();

        crash();
        Thread.sleep(500);
        assertTrue(saved.getString("crash_info", "").contains("IllegalStateException: boom"));

        StandIn.start();
        CrashReporter.getInstance().uninstall();
        CrashReporter.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(new JSONObject(reports.poll(10, TimeUnit.SECONDS)).getString("crash_info").contains("boom"));
    }
}
