/*
 * Scans the devices on the current Wi-Fi network and keeps the last result for each SSID in
 * SharedPreferences. A caller gets the singleton, calls init, and registers listeners. It then
 * calls startScanDeviceList. That method first sends the cached devices for the SSID to every
 * listener. Unless a scan is already flagged as running, it then starts an ArpScanTask on the
 * phone's IPv4 address. Each device found is added to a shared static list and reported to the
 * first listener only. On completion the list is saved under the SSID and sent to every listener.
 */
package com.braterix.conncountlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.braterix.conncountlib.scan.ArpScanTask;
import com.braterix.conncountlib.scan.MacVendorLookup;
import com.braterix.conncountlib.scan.ScanCallback;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WIFIConnectCountUtil {
    private static WIFIConnectCountUtil wifiConnectCountUtil = null;
    /**
     * Devices found by the current scan; cleared when a new scan starts and written to preferences
     * when it finishes.
     */
    private static CopyOnWriteArrayList<DeviceInfo> deviceList = new CopyOnWriteArrayList<>();
    /**
     * Previous result for the requested SSID, refilled on each start call; listeners receive this
     * same list object, so a later call clears what they hold.
     */
    private static CopyOnWriteArrayList<DeviceInfo> cacheList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<IWifiConnectCountListener> listenerList = new CopyOnWriteArrayList<>();
    private ArpScanTask scanHostsAsyncTask;
    /**
     * Set when a task is launched and cleared on completion or cancel, so repeated start calls
     * only reload the cache and do not start another scan.
     */
    private static boolean hasRunning = false;
    public static final String SSID_COUNT = "SSID_COUNT";

    private WIFIConnectCountUtil() {

    }

    public static WIFIConnectCountUtil getInstance() {
        if (wifiConnectCountUtil == null) {
            synchronized (WIFIConnectCountUtil.class) {
                if (wifiConnectCountUtil == null) {
                    wifiConnectCountUtil = new WIFIConnectCountUtil();
                }
            }
        }
        return wifiConnectCountUtil;
    }

    /**
     * Prepares the vendor lookup that the DeviceInfo constructor queries for each non-empty MAC.
     */
    public void init(Context context) {
        MacVendorLookup.getInstance().init(context);
    }

    public void addListener(IWifiConnectCountListener listener) {
        if (listenerList.contains(listener)) {
            return;
        }
        // With six or more listeners, the fifth entry (index 4) is replaced, so the list stays at
        // six; for example, adding a seventh removes index 4 and then appends.
        if (listenerList.size()>5) {
            listenerList.remove(4);
        }
        listenerList.add(listener);
    }

    public void removeListener(IWifiConnectCountListener listener) {
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }


    public void startScanDeviceList(final Context context,final String aSSID) {
        SharedPreferences preferences = context.getSharedPreferences(SSID_COUNT, Context.MODE_PRIVATE);
        String jsonString = preferences.getString(aSSID, "");
        // Cleared first so a missing entry leaves listeners an empty cache; unparseable JSON is
        // logged and also yields an empty cache.
        cacheList.clear();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                cacheList.addAll(DeviceInfo.array2DeviceInfoList(jsonArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (IWifiConnectCountListener listener : listenerList) {
            listener.onLoadWifiConnectCountStart(aSSID,cacheList);
        }
        if (!hasRunning) {
            // Stops any leftover task before the new one replaces the field.
            cancelStcanDeviceList();
            hasRunning = true;
            deviceList.clear();
            scanHostsAsyncTask = new ArpScanTask(new ScanCallback() {
                public void processFinish(String output) {

                }

                @Override
                public void processFinish(DeviceInfo output) {
                    try {
                        deviceList.add(output);
                        if (listenerList != null && listenerList.size() > 0) {
                            if (listenerList.get(0) != null) {
                                // Only the first registered listener receives per-device updates.
                                listenerList.get(0).onLoadWifiConnectCountItem(aSSID,output, deviceList);
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void processFinish(int mPosition) {

                }

                /** 扫描完成 **/
                @Override
                public void processFinish(CopyOnWriteArrayList<ConcurrentMap<String,String>> mDeviceList) {
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences(SSID_COUNT,Context.MODE_PRIVATE).edit();
                        // The stored string is the list's toString, built from each DeviceInfo's
                        // JSON-array form, which array2DeviceInfoList reads back on the next
                        // start.
                        editor.putString(aSSID, deviceList.toString());
                        editor.commit();
                        for (IWifiConnectCountListener listener : listenerList) {
                            listener.onLoadWifiConnectCountCompleted(aSSID, deviceList);
                        }
                    } catch (Exception e) {

                    }
                    // Reset outside the try so a failed save or listener error still allows a
                    // later scan.
                    hasRunning = false;
                }
            });
            if (Build.VERSION.SDK_INT >= 11) {
                // On API 11 and up, the task runs on the shared thread pool instead of the default
                // executor.
                scanHostsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{getIPAddress(context)});
            } else {
                scanHostsAsyncTask.execute(new String[]{getIPAddress(context)});
            }
        }
    }

    public void cancelStcanDeviceList() {
        if (scanHostsAsyncTask != null) {
            scanHostsAsyncTask.cancel(true);
        }
        hasRunning = false;
    }

    public interface IWifiConnectCountListener {
        void onLoadWifiConnectCountStart(String SSID,CopyOnWriteArrayList<DeviceInfo> cachedList);

        void onLoadWifiConnectCountCompleted(String SSID,CopyOnWriteArrayList<DeviceInfo> deviceInfoList);

        void onLoadWifiConnectCountItem(String SSID,DeviceInfo deviceInfo,CopyOnWriteArrayList<DeviceInfo> CopyOnWriteArrayList);
    }

    public static String getIPAddress(Context context) {
        WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int intaddr = wifi_service.getConnectionInfo().getIpAddress();
        // The int holds the first octet in its lowest byte; for example, 0x0101A8C0 gives
        // 192.168.1.1.
        return String.format("%d.%d.%d.%d", Integer.valueOf(intaddr & 0xff), Integer.valueOf(intaddr >> 8 & 0xff),
                Integer.valueOf(intaddr >> 16 & 0xff), Integer.valueOf(intaddr >> 24 & 0xff));
    }

    public static class DeviceInfo {
        public String ipAddress;
        public String macAddress;
        public String hostName;
        public String vendor;

        public DeviceInfo(String ipAddress, String hostName, String macAddress) {
            this.ipAddress = ipAddress;
            this.hostName = hostName;
            this.macAddress = macAddress;
            // An empty MAC gets a placeholder and no vendor lookup, so vendor stays null and
            // toString writes it as "null".
            if (TextUtils.isEmpty(macAddress)) {
                this.macAddress = "00-****-00";
            } else {
                vendor = MacVendorLookup.getInstance().getVendor(this.macAddress);
            }
        }

        public static CopyOnWriteArrayList<DeviceInfo> array2DeviceInfoList(JSONArray jsonArray) {
            CopyOnWriteArrayList<DeviceInfo> arrayList = new CopyOnWriteArrayList<>();
            // Null or empty input gives an empty list.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return arrayList;
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = jsonArray.getJSONArray(i);
                    // Only the first three entries (IP, host name, MAC) are read; the saved vendor
                    // is ignored and looked up again. A bad entry ends the loop, keeping the
                    // devices parsed before it.
                    DeviceInfo info = new DeviceInfo(array.getString(0), array.getString(1), array.getString(2));
                    arrayList.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return arrayList;
        }

        @Override
        public String toString() {
            return "[\"" + ipAddress + "\",\"" + hostName + "\",\""+macAddress+"\",\"" + vendor + "\"]";
        }
    }
}
