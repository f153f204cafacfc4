package com.braterix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braterix.ad.R;
import com.braterix.adlibrary.AdAssetsManager;
import com.braterix.adlibrary.util.AdBus;
import com.braterix.wifi.sdk.lib.DeviceWifi;
import com.braterix.wifi.sdk.lib.fragment.WifiFragmentTest;
import com.braterix.wifi.sdk.lib.ad.AdViewFactory;
import com.braterix.wifi.sdk.lib.ad.AdViewHelp;
import com.braterix.wifi.sdk.lib.task.TaskScheduler;
import com.braterix.wifi.sdk.lib.util.PrefUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandIn;

/**
 * The ads as the app shows them: the service fetches the config from the stand-in ad service
 * (every position on, status 2), then the launcher starts (run under flock /tmp/standin.lock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = WifiFragmentTest.ReassociatingWifiManager.class)
public class WifiAdActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // the ad library is one per process: this test's application is its context
        Field field = AdAssetsManager.class.getDeclaredField("adContext");
        field.setAccessible(true);
        field.set(AdAssetsManager.getInstance(), null);
        DeviceWifi.connectedToHome();
        // as CommonService starts it
        TaskScheduler.init(context, null);
        TaskScheduler.start();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(PrefUtil.get(context, "SP_AD_CONFIG_KEY", ""));
            }
        });
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        controller = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(context, launcher.activityInfo.name)).setup();
        activity = (FragmentActivity) controller.get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
        AdViewFactory.releaseView();
        AdViewHelp.releaseViews();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text view of a dialog (opened by the activity or by the list page), once it shows text.
     */
    private TextView dialogText(final String tag, final int id) throws Exception {
        final TextView[] text = new TextView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
                if (dialog == null) {
                    dialog = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag(tag);
                }
                View view = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(id);
                text[0] = view instanceof TextView && ((TextView) view).getText().length() > 0 ? (TextView) view : null;
                return text[0] != null;
            }
        });
        return text[0];
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text = (text + " " + texts(((ViewGroup) view).getChildAt(i))).trim();
        }
        return text;
    }

    @Test
    public void theLauncherRegistersTheAdsTheConfigTurnsOn() {
        assertTrue(activity instanceof WifiAdActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yiba_adGiftbox).getVisibility());
        assertNotNull(AdViewFactory.getAdFragment(context, 1));
        assertNotNull(AdViewFactory.getAdFragment(context, 2));
    }

    @Test
    public void theWifiListShowsItsBanners() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdViewHelp.getView(context, 3) != null && AdViewHelp.getView(context, 4) != null;
            }
        });
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += "[" + texts(list.getChildAt(i)) + "]";
        }
        assertTrue(rows, rows.startsWith("[Fast Cleaner Frees space in one tap Get it]"));
        assertTrue(rows, rows.contains("[Wi-Fi Booster A faster connection Install]"));

        // Once the screen is gone, the first banner's manager (source 8) builds no view when its ad comes again.
        controller.pause().stop().destroy();
        AdViewHelp.releaseViews();
        AdBus.getInstance().notifyChange(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdViewHelp.getView(context, 3));
    }

    @Test
    public void aConnectShowsTheFullScreenAdOncePerConnection() throws Exception {
        tap("Cafe");
        connectedTo("Cafe", "02:00:00:00:00:03");
        assertEquals("Fast Cleaner", dialogText("connected_wifi", R.id.yiba_ad_fullscreen_tv_title).getText().toString());
        assertEquals("Connected to Cafe", dialogText("connected_wifi", R.id.yiba_ad_fullscreen_tv_show_connect).getText().toString());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("connected_wifi")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        connectedTo("Cafe", "02:00:00:00:00:03");
        assertNull(page.getChildFragmentManager().findFragmentByTag("connected_wifi"));
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // a saved network with its key: a tap connects with it
        for (WifiConfiguration office : wifiManager.getConfiguredNetworks()) {
            if ("\"Office\"".equals(office.SSID)) {
                office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                office.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiManager.updateNetwork(office);
            }
        }
        tap("Office");
        connectedTo("Office", "02:00:00:00:00:02");
        assertEquals("Connected to Office", dialogText("connected_wifi", R.id.yiba_ad_fullscreen_tv_show_connect).getText().toString());
    }

    private void tap(String ssid) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.yiba_wifi_item_name);
            if (name != null && ssid.equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(ssid + " is not in the list");
    }

    private void connectedTo(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGiftBoxOpensItsAdWhoseClickIsReportedAndAFailedReportIsSentLater() throws Exception {
        activity.findViewById(R.id.yiba_adGiftbox).performClick();
        TextView down = dialogText("GIFT_BOX", R.id.yiba_ad_down);
        assertEquals("Wi-Fi Booster", dialogText("GIFT_BOX", R.id.yiba_ad_title).getText().toString());
        assertNotNull(StandIn.received("/aether/eventinfo/add").poll(10, TimeUnit.SECONDS));

        StandIn.stop();
        down.performClick();
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.adapp", target.getDataString());
        Thread.sleep(2000);
        StandIn.start();
        activity.findViewById(R.id.yiba_adGiftbox).performClick();
        dialogText("GIFT_BOX", R.id.yiba_ad_down);
        String click = null;
        for (String report; click == null && (report = StandIn.received("/aether/eventinfo/add").poll(20, TimeUnit.SECONDS)) != null; ) {
            click = report.contains("\"adClick\"") ? report : null;
        }
        assertNotNull(click);
        assertTrue(click, click.contains("\"adPositionID\":2"));
        assertFalse(activity.isFinishing());
    }
}
