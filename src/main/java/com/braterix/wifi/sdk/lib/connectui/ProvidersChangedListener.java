/*
 * Notified each time the watcher receives a location provider change broadcast.
 */
package com.braterix.wifi.sdk.lib.connectui;

public interface ProvidersChangedListener {

    void onProvidersChanged();
}
