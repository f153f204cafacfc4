package com.braterix.wifi.sdk.lib.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import androidx.fragment.app.FragmentActivity;

import com.braterix.wifi.WifiUtils;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

import java.util.List;

public class ConnectedWifiUtil {

    public static boolean isWifiConnected(Context context) {
        return WifiUtils.isWifiConnected(context);
    }

    public static List<ScanResult> getScanResults(Context context) {
        return WifiUtils.getWifiManager(context).getScanResults();
    }

    /**
     * Only what WifiItemPresenter compiles against: forgetting a network comes with the
     * connect-and-share part of the list, and until then nothing is forgotten.
     */
    public static boolean forgetWifi(Context context, WifiEntry wifi) {
        return false;
    }

    /**
     * Only what WifiItemPresenter compiles against, like forgetWifi.
     */
    public static void prepareShare(FragmentActivity activity) {
    }
}
