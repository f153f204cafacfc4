package com.braterix.wifi.sdk.lib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braterix.wifi.sdk.lib.DeviceWifi;
import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.dialog.EapDialog;
import com.braterix.wifi.sdk.lib.dialog.OtherDialog;
import com.braterix.wifi.sdk.lib.dialog.PasswordErrorDialog;
import com.braterix.wifi.sdk.lib.dialog.mywifi.MyWifiConnectDialog;
import com.braterix.wifi.sdk.lib.dialog.mywifi.MyWifiErrorDialog;
import com.braterix.wifi.sdk.lib.dialog.openwifi.OpenWifiConnectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Wi-Fi list page as the launcher starts it (DeviceWifi: connected to "Home", "Office" saved,
 * "Cafe" open, "Neighbour" secured; here also "Campus", an EAP network): a tap on a network, the
 * dialogs it opens, the broadcasts that end the attempt, and the current network's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = WifiFragmentTest.ReassociatingWifiManager.class)
public class WifiFragmentTest {
    /**
     * Robolectric's WifiManager answers reassociate (which a connect with a saved or new config
     * ends with) with false; a device that takes the request answers true.
     */
    @Implements(WifiManager.class)
    public static class ReassociatingWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean reassociate() {
            return true;
        }
    }

    private Context context = RuntimeEnvironment.getApplication();
    private WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    private Activity activity;

    @Before
    public void start() throws Exception {
        DeviceWifi.connectedToHome();
        List<ScanResult> results = new ArrayList<ScanResult>(wifiManager.getScanResults());
        ScanResult campus = new ScanResult();
        campus.SSID = "Campus";
        campus.BSSID = "02:00:00:00:00:05";
        campus.capabilities = "[WPA2-EAP-CCMP][ESS]";
        campus.level = -50;
        results.add(campus);
        shadowOf(wifiManager).setScanResults(results);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(context, launcher.activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aTapOnAnOpenNetworkConnectsAtOnceAndTheBroadcastEndsTheAttempt() {
        tap("Cafe");
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting instanceof OpenWifiConnectDialog && connecting.isShowing());
        WifiConfiguration config = configOf("Cafe");
        assertEquals(config.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertEquals("Connecting…", text(R.id.wifi_state_tv));

        connectedTo("Cafe", "02:00:00:00:00:03");
        assertFalse(connecting.isShowing());
        assertEquals("Cafe", text(R.id.wifi_name_tv));
        assertEquals("Connected", text(R.id.wifi_state_tv));

        // A rescan finds the open "Marina Guest" and, after it, "Marina": both have their row.
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String ssid : new String[] {"Marina Guest", "Marina"}) {
            ScanResult open = new ScanResult();
            open.SSID = ssid;
            open.BSSID = "02:00:00:00:00:0" + (6 + results.size());
            open.capabilities = "[ESS]";
            results.add(open);
        }
        shadowOf(wifiManager).setScanResults(results);
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap("Marina");
        assertEquals(configOf("Marina").networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
    }

    @Test
    public void aTapOnASavedNetworkConnectsWithItsConfig() {
        WifiConfiguration office = configOf("Office");
        office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        office.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiManager.updateNetwork(office);
        int saved = wifiManager.getConfiguredNetworks().size();

        tap("Office");
        assertEquals(MyWifiConnectDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertEquals(office.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertEquals(saved, wifiManager.getConfiguredNetworks().size());
    }

    @Test
    public void aSecuredNetworkAsksForThePasswordAndConnectsWithIt() throws Exception {
        tap("Neighbour");
        OtherDialog dialog = (OtherDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.yiba_wifiInput)).setText("secret-pass");
        dialog.findViewById(R.id.yiba_rightButton).performClick();

        assertEquals("\"secret-pass\"", configOf("Neighbour").preSharedKey);
        assertEquals(MyWifiConnectDialog.class, ShadowDialog.getLatestDialog().getClass());
        waitForDelayedDismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongPasswordLeadsToThePasswordErrorDialogWhichRetries() throws Exception {
        tap("Neighbour");
        OtherDialog dialog = (OtherDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.yiba_wifiInput)).setText("wrong-pass");
        dialog.findViewById(R.id.yiba_rightButton).performClick();
        Dialog connecting = ShadowDialog.getLatestDialog();

        context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(connecting.isShowing());
        PasswordErrorDialog retry = (PasswordErrorDialog) ShadowDialog.getLatestDialog();
        ((EditText) retry.findViewById(R.id.yiba_wifiInput)).setText("right-pass");
        retry.findViewById(R.id.yiba_rightButton).performClick();

        assertEquals("\"right-pass\"", configOf("Neighbour").preSharedKey);
        assertEquals(MyWifiConnectDialog.class, ShadowDialog.getLatestDialog().getClass());
        waitForDelayedDismiss();
    }

    @Test
    public void anEapNetworkAsksForItsCredentials() throws Exception {
        tap("Campus");
        EapDialog dialog = (EapDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) dialog.findViewById(R.id.yiba_wifi_username)).setText("alice");
        ((EditText) dialog.findViewById(R.id.yiba_wifiInput)).setText("campus-pass");
        dialog.findViewById(R.id.yiba_rightButton).performClick();

        WifiEnterpriseConfig enterprise = configOf("Campus").enterpriseConfig;
        assertEquals("alice", enterprise.getIdentity());
        assertEquals(WifiEnterpriseConfig.Eap.PEAP, enterprise.getEapMethod());
        assertEquals(MyWifiConnectDialog.class, ShadowDialog.getLatestDialog().getClass());
        waitForDelayedDismiss();
    }

    @Test
    public void theMenuForgetsTheCurrentNetwork() {
        PopupWindow menu = openMenu();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.yiba_wifi_manager_forget).performClick();

        assertNull(configOf("Home"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void theMenuOpensTheOnlineDevices() {
        openMenu().getContentView().findViewById(R.id.yiba_online_device).performClick();

        assertEquals("com.braterix.conncountlib.activity.OnlineDeviceActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sharing asks for the password, then hands it to the SDK, whose native library is absent:
     * the share fails and the page says so.
     */
    @Test
    public void theMenuSharesThePasswordThroughTheSdk() throws Exception {
        openMenu().getContentView().findViewById(R.id.yiba_wifi_manager_share).performClick();
        OtherDialog dialog = (OtherDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.yiba_wifiInput)).setText("home-pass");
        dialog.findViewById(R.id.yiba_rightButton).performClick();
        waitForDelayedDismiss();

        assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConnectThatCannotStartShowsTheErrorDialog() {
        shadowOf(wifiManager).setAddNetworkFailure();
        tap("Cafe");

        assertEquals(MyWifiErrorDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void aFailedStateWhileConnectingShowsTheErrorDialog() {
        tap("Cafe");
        NetworkInfo failed = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.FAILED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, failed));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(MyWifiErrorDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void cancelEndsTheAttempt() {
        tap("Cafe");
        Dialog connecting = ShadowDialog.getLatestDialog();
        connecting.findViewById(R.id.yiba_freewifi_connect_canale_tv).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(connecting.isShowing());
        assertEquals("Connected", text(R.id.wifi_state_tv));
    }

    /**
     * The password dialogs' own checks: confirm stays off for an empty or too short password
     * (under 8 characters); the EAP dialog also needs the account.
     */
    @Test
    public void theDialogsRefuseAnEmptyOrTooShortPassword() {
        tap("Neighbour");
        OtherDialog dialog = (OtherDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.yiba_wifiInput);
        View confirm = dialog.findViewById(R.id.yiba_rightButton);
        assertFalse(confirm.isEnabled());
        input.setText("1234567");
        assertFalse(confirm.isEnabled());
        input.setText("12345678");
        assertTrue(confirm.isEnabled());
        dialog.dismiss();

        tap("Campus");
        EapDialog eap = (EapDialog) ShadowDialog.getLatestDialog();
        ((EditText) eap.findViewById(R.id.yiba_wifiInput)).setText("campus-pass");
        assertFalse(eap.findViewById(R.id.yiba_rightButton).isEnabled());
        ((EditText) eap.findViewById(R.id.yiba_wifi_username)).setText("alice");
        assertTrue(eap.findViewById(R.id.yiba_rightButton).isEnabled());
    }

    private void tap(String ssid) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.yiba_wifi_item_name);
            if (name != null && ssid.equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        throw new AssertionError(ssid + " is not in the list");
    }

    private PopupWindow openMenu() {
        activity.findViewById(R.id.yiba_wifi_current_wifi_menu).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void connectedTo(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private WifiConfiguration configOf(String ssid) {
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The dialogs close 300 ms after a button, from a thread; the share result comes the same way.
     */
    private static void waitForDelayedDismiss() throws InterruptedException {
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
