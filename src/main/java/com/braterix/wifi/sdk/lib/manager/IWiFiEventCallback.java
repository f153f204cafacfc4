/*
 * Declares what a host provides: a tab title and a Fragment for the speed-test tab, and a receiver
 * for int event codes.
 */
package com.braterix.wifi.sdk.lib.manager;

import androidx.fragment.app.Fragment;

public interface IWiFiEventCallback {

    public static final int TAB_WIFI_SPEEDTEST = 1;
    /**
     * Tab ids are 1 and 2; the event codes below run 1 to 8, each one more than the last, so the
     * two sets overlap in value.
     */
    public static final int TAB_WIFI_CONNECT = TAB_WIFI_SPEEDTEST + 1;

    public static final int WIFI_SPEEDTEST_PAGE_SHOW = 1;
    public static final int WIFI_CONNECT_PAGE_SHOW = WIFI_SPEEDTEST_PAGE_SHOW + 1;
    public static final int WIFI_CONNECT_PAGE_ITME_CLICK = WIFI_CONNECT_PAGE_SHOW + 1;
    public static final int WIFI_CONNECT_PAGE_SHARE_CLICK = WIFI_CONNECT_PAGE_ITME_CLICK + 1;
    public static final int WIFI_CONNECT_PAGE_SHARE_SUCCESS = WIFI_CONNECT_PAGE_SHARE_CLICK + 1;
    public static final int WIFI_CONNECT_PAGE_CONNECT_START = WIFI_CONNECT_PAGE_SHARE_SUCCESS + 1;
    public static final int WIFI_CONNECT_PAGE_CONNECT_SUCCESS = WIFI_CONNECT_PAGE_CONNECT_START + 1;
    public static final int WIFI_CONNECT_PAGE_CONNECT_RESULT = WIFI_CONNECT_PAGE_CONNECT_SUCCESS + 1;

    String getSpeedFragmentTabName();

    Fragment createSpeedTestFragment();

    void onReport(int eventCode);

}
