package com.braterix.wifi.sdk.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's dialogs: setup() runs when the dialog is first created, onDismiss() each time
 * it is dismissed (by a button, the back key or in code).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    protected void setup() {
    }

    protected void onDismiss() {
    }

    @Override
    public void dismiss() {
        onDismiss();
        super.dismiss();
    }
}
