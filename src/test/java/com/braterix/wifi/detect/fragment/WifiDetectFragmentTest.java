package com.braterix.wifi.detect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil;
import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.activity.DetectResultActivity;
import com.braterix.wifi.detect.business.CacheBiz;
import com.braterix.wifi.detect.business.DetectBiz;
import com.braterix.wifi.detect.pullad.manager.PullViewManager;
import com.braterix.wifi.sdk.lib.DeviceWifi;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.guideflow.activity.GuideFlowActivity;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;
import com.braterix.wifi.sdk.lib.task.TaskScheduler;
import com.braterix.wifi.sdk.lib.util.PrefUtil;
import com.braterix.wifi.ui.WiFiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WifiDetectFragmentTest {
    private static final String BSSID = DeviceWifi.NETWORKS[0][1];
    private WifiManager wifiManager;

    @After
    public void stopStandIn() {
        StandIn.stop();
    }

    /** Connected to "Home" (a saved network with a key), the device on loopback so that the LAN scan stays on this machine. */
    @Before
    public void connect() throws Exception {
        StandIn.start();
        DeviceWifi.connectedToHome();
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setNetworkId(wifiManager.getConfiguredNetworks().get(0).networkId);
        shadowOf(wifiManager).setConnectionInfo(info);
        // As on a device, the Wi-Fi state is a sticky broadcast that a receiver gets as it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /** Starts the launcher as the manifest names it and taps the detect tab. */
    private WiFiActivity openDetectPage() throws Exception {
        return showDetectTab(launch());
    }

    private static WiFiActivity showDetectTab(WiFiActivity activity) {
        activity.findViewById(com.braterix.wifi.ui.R.id.yiba_viewpager_tab1_tv).performClick();
        idle(1000);
        return activity;
    }

    private static WiFiActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = null;
        for (ResolveInfo launcher : context.getPackageManager().queryIntentActivities(main, 0)) {
            if (launcher.activityInfo.name.startsWith("com.braterix.wifi.")) {
                name = launcher.activityInfo.name;
            }
        }
        WiFiActivity activity = (WiFiActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                main.setClassName(context, name)).setup().get();
        // The page sets itself up 300 ms after it is made.
        idle(1000);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the page opens the result screen (the app's start may open the day's guide page first); returns its intent. */
    private static Intent waitForResult(WiFiActivity activity) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 60000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle(50);
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(GuideFlowActivity.class.getName())) {
                next = null;
            }
        }
        assertEquals(DetectResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(WiFiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTapRunsTheThreeStagesInOrderAndOpensTheResult() throws Exception {
        final WiFiActivity activity = openDetectPage();
        // The launcher shows the detect tab beside the list tab.
        assertEquals("Detect", text(activity, com.braterix.wifi.ui.R.id.yiba_viewpager_tab1_tv));
        assertEquals(View.VISIBLE, activity.findViewById(com.braterix.wifi.ui.R.id.yiba_viewpager_tab2_tv).getVisibility());
        assertEquals("Connected to Home", text(activity, R.id.yiba_wifi_connect_info));
        assertEquals("Detect", text(activity, R.id.test_title));
        final BlockingQueue<String> downloads = StandIn.received("/files/demouser/angularjs入门.ppt");
        // The device scan, the last stage, starts once the speed stage has downloaded its file.
        final List<Integer> downloadsAtScanStart = new ArrayList<>();
        WIFIConnectCountUtil.getInstance().addListener(new WIFIConnectCountUtil.IWifiConnectCountListener() {
            @Override
            public void onLoadWifiConnectCountStart(String ssid, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> cached) {
                downloadsAtScanStart.add(downloads.size());
            }

            @Override
            public void onLoadWifiConnectCountCompleted(String ssid, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> devices) {
            }

            @Override
            public void onLoadWifiConnectCountItem(String ssid, WIFIConnectCountUtil.DeviceInfo device, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> devices) {
            }
        });

        activity.findViewById(R.id.fl_test).performClick();
        // The safety stage comes first, alone.
        assertEquals("Checking ARP…", text(activity, R.id.yiba_test_des));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_safe).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_rate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_conn_count).getVisibility());
        assertEquals(0, downloads.size());

        Intent next = waitForResult(activity);
        assertEquals(Arrays.asList(1), downloadsAtScanStart);

        // The safety checker cannot be loaded here (no asset): its failure path rates the network unsafe.
        assertEquals("Unsafe", text(activity, R.id.yiba_safe));
        assertTrue(DetectBiz.s_speedFormat, DetectBiz.s_speedFormat.matches("[1-9]\\d*KB/s|\\d+\\.\\dMB/s"));
        assertEquals(DetectBiz.s_speedFormat, text(activity, R.id.yiba_rate));
        assertTrue(DetectBiz.s_deviceCount >= 1);
        assertEquals("" + DetectBiz.s_deviceCount, text(activity, R.id.yiba_conn_count));

        DetectResultActivity result = Robolectric.buildActivity(DetectResultActivity.class, next).setup().get();
        assertEquals("Unsafe", ((TextView) result.findViewById(R.id.safe)).getText().toString());
        assertEquals(DetectBiz.s_speedFormat, ((TextView) result.findViewById(R.id.speed)).getText().toString());
        assertEquals("" + DetectBiz.s_deviceCount, ((TextView) result.findViewById(R.id.conn_count)).getText().toString());
    }

    @Test
    public void withWifiOffATapTurnsItOnAndGoesToTheList() throws Exception {
        wifiManager.setWifiEnabled(false);
        WiFiActivity activity = openDetectPage();
        assertEquals("Tap to turn on Wi-Fi", text(activity, R.id.test_title));

        activity.findViewById(R.id.fl_test).performClick();
        assertTrue(wifiManager.isWifiEnabled());
        ViewPager pager = activity.findViewById(com.braterix.wifi.ui.R.id.viewpager);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    }

    @Test
    public void aNetworkTestedWithinThreeDaysShowsItsLevel() throws Exception {
        // The record a finished run leaves for this BSSID, one day old.
        RuntimeEnvironment.getApplication().getSharedPreferences(CacheBiz.SP_DETECT_WIFI_FILE, Context.MODE_PRIVATE).edit()
                .putString(CacheBiz.SP_DETECT_WIFI, "[[\"" + BSSID + "\",\"Risk\",\"" + (System.currentTimeMillis() - 86400000L) + "\"]]")
                .commit();
        WiFiActivity activity = openDetectPage();
        assertEquals("Risk", text(activity, R.id.test_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_cancel).getVisibility());
    }

    @Test
    public void customIconsGivenToTheSdkShowBehindSafetyAndSpeed() throws Exception {
        WiFiSDKManager.s_ic_safe = R.drawable.speed;
        WiFiSDKManager.s_ic_speed = R.drawable.security;
        try {
            WiFiActivity activity = openDetectPage();
            assertEquals(R.drawable.speed, shadowOf(activity.findViewById(R.id.yiba_safe).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.security, shadowOf(activity.findViewById(R.id.yiba_rate).getBackground()).getCreatedFromResId());
        } finally {
            WiFiSDKManager.s_ic_safe = -1;
            WiFiSDKManager.s_ic_speed = -1;
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theConfigTurnsOnThePullDownAdAndTheResultAdDialog() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The ad library keeps one context per process: this test's application is its context.
        ReflectionHelpers.setField(AdAssetsManager.getInstance(), "adContext", null);
        // As CommonService starts it: the stand-in ad service's config turns every position on.
        TaskScheduler.init(context, null);
        TaskScheduler.start();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(PrefUtil.get(context, "SP_AD_CONFIG_KEY", ""));
            }
        });
        WiFiActivity activity = launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdViewFactory.getAdFragment(context, 7) != null;
            }
        });
        showDetectTab(activity);

        // Position 7: the gift tag and the arrow show; pulled down, the tag brings the ad panel in.
        View tag = activity.findViewById(R.id.yiba_gift_tag_view);
        View panel = activity.findViewById(R.id.yiba_pull_ad_container);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yiba_arrow_guide_view).getVisibility());
        assertTrue(panel.getY() < 0);
        touch(tag, MotionEvent.ACTION_DOWN, 0);
        touch(tag, MotionEvent.ACTION_MOVE, 1000);
        touch(tag, MotionEvent.ACTION_UP, 1000);
        idle(1000);
        assertTrue(PullViewManager.isShowingAd);
        assertTrue(panel.getY() >= 0);
        assertEquals(View.GONE, activity.findViewById(R.id.yiba_arrow_guide_view).getVisibility());
        // The ad fragment of position 7 sits in the panel, its view shown.
        assertEquals(1, ((ViewGroup) panel).getChildCount());
        assertTrue(((ViewGroup) panel).getChildAt(0).isShown());
        // A tap on the tag puts the panel away.
        touch(tag, MotionEvent.ACTION_DOWN, 0);
        touch(tag, MotionEvent.ACTION_UP, 0);
        idle(1000);
        assertTrue(!PullViewManager.isShowingAd && panel.getY() < 0);

        // Position 6: a run ends on the result screen, which opens its ad dialog.
        activity.findViewById(R.id.fl_test).performClick();
        DetectResultActivity result = Robolectric.buildActivity(DetectResultActivity.class, waitForResult(activity)).setup().get();
        idle(2000);
        DialogFragment dialog = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("ad_show_view");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getChildFragmentManager().getFragments().get(0).getView().isShown());
        // The results move up by their Y plus 216 dp: they stay on screen and drawn (their frames do not clip them),
        // below the close button and above the ad, whose panel is as wide as the screen.
        View row = result.findViewById(R.id.result_area_layout);
        int[] rowAt = new int[2], adAt = new int[2];
        row.getLocationOnScreen(rowAt);
        dialog.getView().findViewById(R.id.yiba_close).getLocationOnScreen(adAt);
        assertTrue(rowAt[1] >= result.findViewById(R.id.yiba_close).getBottom() && rowAt[1] + row.getHeight() <= adAt[1]);
        assertTrue(row.getGlobalVisibleRect(new Rect()));
        assertEquals(result.getResources().getDisplayMetrics().widthPixels, dialog.getView().findViewById(R.id.fl_container).getWidth());
    }
}
