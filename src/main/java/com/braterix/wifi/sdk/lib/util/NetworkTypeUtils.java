package com.braterix.wifi.sdk.lib.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import www.yiba.com.wifisdk.utils.NetworkTypeUtil;

public class NetworkTypeUtils {

    private static final List<String> TYPES = Arrays.asList("UNKNOWN", "WIFI", "2G", "3G", "4G");

    /**
     * 0 no network (or another type), 1 Wi-Fi, 2 / 3 / 4 a 2G / 3G / 4G mobile network, as
     * NetworkTypeUtil tells them apart.
     */
    public static int getNetworkType(Context context) {
        return TYPES.indexOf(NetworkTypeUtil.getInstance().GetNetworkType(context));
    }
}
