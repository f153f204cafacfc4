package www.yiba.com.wifisdk.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide bus for the connection states of the SDK: the native connect call and TimerManager
 * send a code and the BSSID it concerns, every registered listener receives them.
 */
public class WifiBus {
    //最近一次开始连接的wifi
    public static String sCachePreStartBssid;

    private ConcurrentHashMap<String, WifiEvent> wifiEvents = new ConcurrentHashMap<>();

    public static WifiBus getInstance() {
        return SingleHolder.wifiBus;
    }

    /**
     * 通知连接状态
     */
    public synchronized void notifyChange(int code, String bssid) {
        for (WifiEvent event : wifiEvents.values()) {
            event.onChange(code, bssid);
        }
    }

    public void register(String key, WifiEvent wifiEvent) {
        wifiEvents.put(key, wifiEvent);
    }

    public void unRegister(String key) {
        wifiEvents.remove(key);
    }

    private static class SingleHolder {
        private static final WifiBus wifiBus = new WifiBus();
    }

    public interface WifiEvent {
        void onChange(int code, String bssid);
    }

    private WifiBus() {
    }
}
