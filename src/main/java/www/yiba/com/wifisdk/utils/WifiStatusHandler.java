package www.yiba.com.wifisdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Follows the system's Wi-Fi state for the SDK. When the network that connectWifi started
 * (WifiBus.sCachePreStartBssid) is connected, the attempt is closed in YibaStatistics with the
 * final code 5, the success is reported through connSuccess and the connection log is saved and
 * uploaded; any connection lets the queued caches of YibaWifiCache upload.
 */
public class WifiStatusHandler {
    private Context context;

    private WifiStatusHandler() {
    }

    static class WifiStatusHandlerHolder {
        private static WifiStatusHandler instance = new WifiStatusHandler();
    }

    public static WifiStatusHandler getInstance() {
        return WifiStatusHandlerHolder.instance;
    }

    /**
     * Registers once per application context (WifiUtils.init hands on the application's).
     */
    public void onCreate(Context context) {
        if (this.context != context) {
            this.context = context;
            context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null || !info.isConnected()) {
                return;
            }
            String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
            if (!TextUtils.isEmpty(bssid) && TextUtils.equals(bssid, WifiBus.sCachePreStartBssid)) {
                WifiBus.sCachePreStartBssid = null;
                YibaStatistics.endConnect();
                YibaStatistics.addCwp(5);
                WifiUtils.getInstance().connSuccess(context);
                YibaStatistics.getInstance().up(context);
            }
            YibaWifiCache.getInstance().up(context);
        }
    };
}
