package com.braterix.wifi.sdk.lib.connectui;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * What the current-network row (WifiItemPresenter) asks of the list page.
 */
public interface OtherDialogListener {
    void forgetWifiPasswordResult(boolean success);

    void cancleConnectWifi();

    int getAllWifiCount();

    void shareConnectWifi(WifiEntry wifi, String password);

    void shareButtonShareWifiResult(WifiEntry wifi, String password, boolean result);
}
