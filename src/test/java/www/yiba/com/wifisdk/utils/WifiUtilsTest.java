package www.yiba.com.wifisdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    private static int security(String capabilities) {
        ScanResult sr = new ScanResult();
        sr.capabilities = capabilities;
        return WifiUtils.getSecurity(sr);
    }

    @Test
    public void getSecurityOfScanResults() {
        assertEquals(0, security("[ESS]"));
        assertEquals(1, security("[WEP][ESS]"));
        assertEquals(2, security("[WPA2-PSK-CCMP][ESS]"));
        assertEquals(3, security("[WPA2-EAP-CCMP][ESS]"));
    }

    @Test
    public void getSecurityOfSavedConfigs() {
        WifiConfiguration config = new WifiConfiguration();
        assertEquals(0, WifiUtils.getSecurity(config));
        config.wepKeys[0] = "\"abcde\"";
        assertEquals(1, WifiUtils.getSecurity(config));
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        assertEquals(3, WifiUtils.getSecurity(config));
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        assertEquals(2, WifiUtils.getSecurity(config));
    }

    /** The native library is absent: each wrapper gives its failure value. */
    @Test
    public void withoutTheNativeLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        ScanResult sr = new ScanResult();
        assertFalse(WifiUtils.commitWifi(app, sr, "pw", 0));
        assertFalse(WifiUtils.shareWifi(app, sr, "pw", 0, 0));
        assertFalse(WifiUtils.unshareWifi(app, sr, "pw", 0));
        assertFalse(WifiUtils.upCacheWifi(app, "{}", 0, 0));
        assertFalse(WifiUtils.up(app, "{}", 0));
        assertEquals("", WifiUtils.uploadTjFree(app, "{}", 0));
        assertEquals("", WifiUtils.getText(app, 0));
        assertNull(WifiUtils.getFreeBssids(app, "test", 1, 0));
    }

    /** A password pull that times out tells the listeners -11, then 4 (failed), for the network. */
    @Test
    public void timeoutNoticeGoesThroughWifiBus() {
        List<String> seen = new ArrayList<>();
        WifiBus.getInstance().register("test", (code, bssid) -> seen.add(code + " " + bssid));
        ScanResult sr = new ScanResult();
        sr.BSSID = "00:11:22:33:44:55";
        WifiUtils.connectWifi(RuntimeEnvironment.getApplication(), sr, "");
        TimerManager.doNotify();
        WifiBus.getInstance().unRegister("test");
        assertEquals("[-11 00:11:22:33:44:55, 4 00:11:22:33:44:55]", seen.toString());
    }
}
