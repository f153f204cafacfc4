/*
 * Registers a broadcast receiver for the location PROVIDERS_CHANGED action as soon as it is
 * constructed. It calls the listener on each matching broadcast until release unregisters the
 * receiver and drops the context.
 */
package com.braterix.wifi.sdk.lib.connectui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ProvidersChangeWatcher {
    private String providersAction = "android.location.PROVIDERS_CHANGED";
    private ProvidersReceiver receiver;
    private Context context;

    private ProvidersChangedListener listener;


    class ProvidersReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // matches treats providersAction as a regular expression, so its dots match any
            // character; the filter already limits delivery to this action.
            if (intent.getAction().matches(providersAction) && listener != null) {
                listener.onProvidersChanged();
            }
        }
    }

    public ProvidersChangeWatcher(Context context, ProvidersChangedListener listener) {
        this.context = context;
        this.listener = listener;
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(providersAction);
        receiver = new ProvidersReceiver();
        // Registration happens in the constructor, so each instance needs a matching release to
        // unregister.
        context.registerReceiver(receiver, filter);
    }

    /**
     * receiver is cleared after unregistering, so a second release does nothing.
     */
    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
