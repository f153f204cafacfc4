/*
 * Callback for the password-error dialog's confirm action, with the entered password and hide
 * choice.
 */
package com.braterix.wifi.sdk.lib.connectui;

import com.braterix.wifi.sdk.lib.model.WifiEntry;

public interface PassErrorDialogListener {
    void passErrorDialogPositive(WifiEntry wifi, String passwordStr, boolean hideSelected);
}
