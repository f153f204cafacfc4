package www.yiba.com.wifisdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The README's example: the SDK's life cycle, one connection attempt and one free Wi-Fi event.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSdkExampleTest {

    @Test
    public void example() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiUtils sdk = WifiUtils.getInstance();
        sdk.init(app);
        sdk.resume(app);

        // A connection attempt from a phone on 4G: the log is opened, then connectWifi starts it.
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe";
        cafe.BSSID = "00:11:22:33:44:55";
        cafe.capabilities = "[WPA2-PSK-CCMP][ESS]";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        YibaStatistics.init();
        YibaStatistics.getInstance().startGetPwd(app);
        YibaStatistics.collectWcl(cafe.SSID, cafe.BSSID, "", -55, 0, WifiUtils.WIFI_TYPES[WifiUtils.getSecurity(cafe)]);
        YibaStatistics.startConnect();
        YibaStatistics.addCwp(1);
        WifiRd.WclBean attempt = YibaStatistics.getStsObject();
        WifiUtils.connectWifi(app, cafe, "secret123");

        // The system reports that network connected: the attempt ends with code 5 and is saved.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected)
                .putExtra(WifiManager.EXTRA_BSSID, cafe.BSSID));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cafe", attempt.getSs());
        assertEquals("PSK", attempt.getWt());
        assertEquals("4G", attempt.getNt());
        assertEquals("15", attempt.getCwp());
        assertTrue(attempt.isFinish);
        assertNull(YibaStatistics.getStsObject());

        // A free Wi-Fi event (20001: a password pulled) lands in today's counters.
        YibaFreeStatistics.getInstance().event(app, 20001, 200, false);
        JSONObject today = new JSONObject((String) SPUtil.get(app, "tj_free_event", ""))
                .getJSONArray("infos").getJSONObject(0);
        assertEquals(Integer.parseInt(TjUtil.dateFormat(System.currentTimeMillis())), today.getInt("d"));
        assertEquals(1, today.getInt("cs"));
        assertEquals(0, today.getInt("cf"));

        sdk.pause();
    }
}
