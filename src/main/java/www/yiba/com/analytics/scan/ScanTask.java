package www.yiba.com.analytics.scan;

import com.braterix.conncountlib.scan.ArpScanTask;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The LAN scan of conncountlib (probes the /24 of the address it is run with, then reads the ARP
 * table), reporting to a ScanCallback: onResult for each host found, onStart once at the end.
 */
public class ScanTask extends ArpScanTask {

    public ScanTask(ScanCallback callback) {
        super(adapt(callback));
    }

    private static com.braterix.conncountlib.scan.ScanCallback adapt(final ScanCallback callback) {
        return new com.braterix.conncountlib.scan.ScanCallback() {
            @Override
            public void processFinish(int output) {
            }

            @Override
            public void processFinish(CopyOnWriteArrayList<ConcurrentMap<String, String>> output) {
                callback.onStart();
            }

            @Override
            public void processFinish(WIFIConnectCountUtil.DeviceInfo info) {
                callback.onResult(new DeviceInfo2(info.ipAddress, info.hostName, info.macAddress));
            }
        };
    }
}
