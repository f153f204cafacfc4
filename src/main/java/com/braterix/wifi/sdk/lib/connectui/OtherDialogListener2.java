/*
 * Callbacks from the password dialog: connect with the typed password, the share outcome, and the
 * dismissal.
 */
package com.braterix.wifi.sdk.lib.connectui;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

public interface OtherDialogListener2 {
    void otherDialogPositive(WifiEntry wifi, String passwordStr, boolean hideSelected);
    void otherDialogShareResult(WifiEntry wifi, String password, boolean result);
    void otherDialogDismiss(boolean isPositiveClick);
}
