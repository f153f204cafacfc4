package com.braterix.wifi.sdk.lib.share;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.braterix.wifi.WifiUtils;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * Shares a network's password through the Wi-Fi SDK (www.yiba.com.wifisdk.utils.WifiUtils.shareWifi,
 * the vendor's native library) on a background thread; the result comes back on the main thread.
 * A network no longer in the scan results is not shared.
 */
public class WifiShareHelper {
    public static final int MODE_SHARE_PASSWORD = 1;
    public static final int MODE_SHARE_BUTTON = 2;

    public interface ShareCallback {
        void onShareResult(boolean success);
    }

    public static void share(final Context context, WifiEntry wifi, final String password, final int mode, final ShareCallback callback) {
        ScanResult found = null;
        for (ScanResult result : WifiUtils.getWifiManager(context).getScanResults()) {
            if (result.BSSID.equals(wifi.bssid)) {
                found = result;
            }
        }
        final ScanResult scanResult = found;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = scanResult != null
                        && www.yiba.com.wifisdk.utils.WifiUtils.shareWifi(context, scanResult, password, mode, 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShareResult(success);
                    }
                });
            }
        }).start();
    }
}
