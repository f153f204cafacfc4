package com.braterix.www.sharefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.braterix.www.hotspot.utils.WifiApStandIn;
import com.braterix.www.sharefly.fragment.GroupListFragment;
import com.braterix.www.sharefly.fragment.GroupMemberListFragment;
import com.braterix.www.sharefly.utils.Base64Util;
import com.braterix.www.sharefly.utils.SPUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class ShareflyStartTest {

    private WifiApStandIn radio;

    @Before
    public void setUp() {
        radio = WifiApStandIn.install(RuntimeEnvironment.getApplication());
        MainActivity.showGroupMemberArea = false;
        SPUtils.put(RuntimeEnvironment.getApplication(), "name", "Tom");
        SPUtils.put(RuntimeEnvironment.getApplication(), "headerurl", "3");
    }

    /** Runs the main loop, with the time of the timers and threads, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), GuideActivity.class.getName());
    }

    private static Fragment groupArea(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_group_area);
    }

    @Test
    public void guideAgreeOpensTheMainScreenAndASecondStartGoesStraightThere() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher()).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_agree).getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_agree).getVisibility());
        click(guide, R.id.btn_agree);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class, launcher()).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void createGroupStartsTheHotspotAndReturnsWithTheMemberBar() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(groupArea(main.get()) instanceof GroupListFragment);
        click(main.get(), R.id.iv_group);
        main.pause().stop();
        Intent search = shadowOf(main.get()).getNextStartedActivity();
        SearchNeiborActivity searchActivity = Robolectric.buildActivity(SearchNeiborActivity.class, search).setup().get();
        click(searchActivity, R.id.btn_create_group);
        ActivityController<CreateGroupActivity> controller = Robolectric.buildActivity(CreateGroupActivity.class,
                shadowOf(searchActivity).getNextStartedActivity()).create();
        // The hotspot comes up while the PRE stage runs: its ticks go on queuing behind the broadcast.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        while (sent.isEmpty() || sent.get(sent.size() - 1).getIntExtra("wifi_state", 0) != 13) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Thread.sleep(300);
        final CreateGroupActivity create = controller.start().resume().visible().get();

        waitFor(create::isFinishing);
        assertTrue(((ImageView) create.findViewById(R.id.iv_QR)).getDrawable() != null);
        assertTrue(radio.isWifiApEnabled());
        assertEquals("Yiba-" + Base64Util.stringToBase64("3+Tom"), radio.getWifiApConfiguration().SSID);
        assertFalse(((WifiManager) create.getSystemService(Activity.WIFI_SERVICE)).isWifiEnabled());
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(groupArea(main.get()) instanceof GroupMemberListFragment);
        main.pause().stop().destroy();
    }

    /** Opens the join screen with Ann's group nearby and taps her head. */
    private static SearchNeiborActivity tapAnnsGroup(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Activity.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "[WPA2-PSK]", -50, 2412)));
        final SearchNeiborActivity search = Robolectric.buildActivity(SearchNeiborActivity.class).setup().get();
        final ViewGroup heads = search.findViewById(R.id.rtv_neibor);
        waitFor(() -> heads.getChildCount() == 1);
        TextView alias = heads.getChildAt(0).findViewById(R.id.tv_headname);
        assertEquals("Ann", alias.getText().toString());

        heads.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void joinListsTheGroupsNearbyAndConnectsOnATap() throws Exception {
        String ssid = "Yiba-" + Base64Util.stringToBase64("2+Ann");
        SearchNeiborActivity search = tapAnnsGroup(ssid);
        assertEquals("Joining the group…", ((TextView) search.findViewById(R.id.tv_create_state)).getText().toString());
        WifiManager wifi = (WifiManager) search.getSystemService(Activity.WIFI_SERVICE);
        boolean added = false;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            added |= ("\"" + ssid + "\"").equals(config.SSID);
        }
        assertTrue(added);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        search.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        assertEquals(256, shadowOf(search).getResultCode());
        assertTrue(MainActivity.showGroupMemberArea);
    }

    @Test
    public void aJoinThatFailsSaysSo() throws Exception {
        SearchNeiborActivity search = tapAnnsGroup("Yiba-" + Base64Util.stringToBase64("2+Ann"));
        NetworkInfo failed = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.FAILED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        search.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, failed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Failed", ((TextView) search.findViewById(R.id.tv_create_state)).getText().toString());
        assertFalse(search.isFinishing());
    }

    @Test
    public void theMainScreenListsTheGroupsNearbyAndJoinsOneOnATap() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Activity.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
                "Yiba-" + Base64Util.stringToBase64("2+Ann"), "02:00:00:00:00:01", "[WPA2-PSK]", -50, 2412)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        final RecyclerView groups = main.findViewById(R.id.grouplist);
        waitFor(() -> groups.getChildCount() == 1);
        assertEquals("Ann", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());

        groups.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(GroupListFragment.TAG_LOADING_DIADOG) != null);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(groupArea(main) instanceof GroupMemberListFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(GroupListFragment.TAG_LOADING_DIADOG) == null);
        controller.destroy();
    }

    @Test
    public void closeGroupClosesTheHotspotAndHidesTheMemberBar() {
        radio.setWifiApEnabled(new WifiConfiguration(), true);
        MainActivity.showGroupMemberArea = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(groupArea(main) instanceof GroupMemberListFragment);
        click(main, R.id.iv_close_hotspot);
        assertFalse(radio.isWifiApEnabled());
        assertFalse(MainActivity.showGroupMemberArea);
        assertTrue(groupArea(main) instanceof GroupListFragment);
        controller.destroy();
    }
}
