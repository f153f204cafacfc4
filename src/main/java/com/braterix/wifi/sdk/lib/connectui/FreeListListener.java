/*
 * Receives the list of free BSSIDs, or null, when a fetch finishes.
 */
package com.braterix.wifi.sdk.lib.connectui;

import java.util.List;

public interface FreeListListener {
    public void getFreeList(List<String> bssids);
}
