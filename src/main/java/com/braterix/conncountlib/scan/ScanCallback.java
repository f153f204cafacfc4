/*
 * Receives scan results in three forms: a progress tick per probed host, each resolved device, and
 * the final sorted rows.
 */
package com.braterix.conncountlib.scan;

import com.braterix.conncountlib.utils.WIFIConnectCountUtil;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ScanCallback {
    public void processFinish(int output);

    public void processFinish(CopyOnWriteArrayList<ConcurrentMap<String, String>> output);

    public void processFinish(WIFIConnectCountUtil.DeviceInfo info);
}
