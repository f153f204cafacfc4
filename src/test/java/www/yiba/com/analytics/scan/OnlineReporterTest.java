package www.yiba.com.analytics.scan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIn;
import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class OnlineReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> reports = StandIn.received("/sdk/online/mac");

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The scan of the device's LAN (a loopback address here) ends in a post of the MACs found, this device's among them. */
    @Test
    public void startPostsTheMacsOfTheScan() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        OnlineReporter.getInstance().start(app);
        String report = null;
        for (int i = 0; i < 300 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            report = reports.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(report);
        assertTrue(report, report.contains("\"02:11:22:33:44:55\""));
    }
}
