/*
 * Callbacks from the EAP credential dialog: the connect click with the entered fields, and the
 * dismissal.
 */
package com.braterix.wifi.sdk.lib.connectui;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

public interface EapDialogListener2 {
    void eapDialogPositive(WifiEntry wifi, String accountStr, String eapStr, String phase2Str, String passwordStr, boolean hideSelected);
    void eapDialogDismiss(boolean isPositiveClick);
}
