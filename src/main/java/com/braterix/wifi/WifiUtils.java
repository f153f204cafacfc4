/*
 * Wraps Android's WifiManager and ConnectivityManager to scan for access points, turn scan results
 * into ScanResultExt records, and add, update, connect to or remove saved network configurations.
 * A scan goes from startScan through a one-shot ScanResultsReceiver into getScanResults, which
 * drops blank entries, puts the current access point first, keeps one entry per SSID and moves
 * saved networks ahead of the rest. Connecting starts at connectWifi: a matching saved
 * configuration goes through connectToConfiguredNetwork, an open network gets a new configuration
 * through connectToNewNetwork, and a secured one is handed to a login activity or callback. Saved
 * configurations are matched by quoted SSID, BSSID and a security label, which setupSecurity
 * writes and getWifiConfigurationSecurity reads back from the same bit sets. Each connect lifts
 * the network's priority above the current maximum, and renumbers the saved priorities when that
 * would pass MAX_PRIORITY.
 */
package com.braterix.wifi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.braterix.utils.ReenableAllApsWhenNetworkStateChanged;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and s_LoginActivity_connectWifiCallback is the only static field that is
 * not final, so it is the only mutable state shared between calls.
 */
public class WifiUtils {
    /**
     * A saved configuration whose BSSID holds this value matches any scanned BSSID in the
     * ScanResultExt lookup of getWifiConfiguration.
     */
    private static final String BSSID_ANY = "any";
    public static final String IEEE8021X = "IEEE8021X";
    /**
     * Ceiling for a saved priority; when max + 1 would pass it, connectToConfiguredNetwork first
     * compacts all priorities through shiftPriorityAndSave.
     */
    private static final int MAX_PRIORITY = 99999;
    public static final String OPEN = "Open";
    public static final int REQUEST_WIFI_LOGIN = 39423;
    private static final String TAG = "Wifi Connecter";
    public static final String UNKNOW = "UNKNOW";
    public static final String WEP = "WEP";
    public static final int WEP_PASSWORD_ASCII = 1;
    public static final int WEP_PASSWORD_AUTO = 0;
    public static final int WEP_PASSWORD_HEX = 2;
    public static final int WIFI_SINGAL_TOTAL_NUMBER_DEFINE = 24;
    public static final String WPA = "WPA";
    public static final String WPA2 = "WPA2";
    public static final String WPA_EAP = "WPA-EAP";
    /**
     * Set by connectWifi just before it starts the login activity, because the Intent carries only
     * the scan result and not the callback.
     */
    public static ConnectWifiCallback s_LoginActivity_connectWifiCallback;
    public static final String[] EAP_METHOD = new String[]{"PEAP", "TLS", "TTLS"};
    /**
     * The security lookups walk this array from the end, so "IEEE8021X", "WPA-EAP" and "WPA2" are
     * tested before "WPA", which is a substring of some of them, and "WEP" is tested last.
     */
    static final String[] SECURITY_MODES = new String[]{"WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X"};

    /* Puts networks that already have a saved configuration first. */
    static class ConfiguredFirstComparator implements Comparator<ScanResultExt> {
        ConfiguredFirstComparator() {
        }

        /**
         * Arguments are swapped, so true sorts before false; Collections.sort is stable, so
         * entries with equal hasConfig keep their scan order.
         */
        public int compare(ScanResultExt lhs, ScanResultExt rhs) {
            return Boolean.compare(rhs.hasConfig, lhs.hasConfig);
        }
    }

    static class PriorityComparator implements Comparator<WifiConfiguration> {
        PriorityComparator() {
        }

        /**
         * Sorts ascending by priority, lowest first, so the highest-priority network ends up at
         * the end of the list.
         */
        public int compare(WifiConfiguration object1, WifiConfiguration object2) {
            return object1.priority - object2.priority;
        }
    }

    /* Receives one scan result broadcast, then unregisters itself. */
    static class ScanResultsReceiver extends BroadcastReceiver {
        final IScanResultCallback callback;
        final WifiManager wifiMgr;

        ScanResultsReceiver(IScanResultCallback iScanResultCallback, WifiManager wifiManager) {
            this.callback = iScanResultCallback;
            this.wifiMgr = wifiManager;
        }

        /**
         * Unregisters before building the list, so a single scanWifi call delivers at most one
         * callback even if several scan broadcasts arrive; the list is rebuilt from the manager,
         * not from the Intent.
         */
        public void onReceive(Context c, Intent intent) {
            c.unregisterReceiver(this);
            if (this.callback != null) {
                this.callback.onCallback(WifiUtils.getScanResults(c, this.wifiMgr));
            }
        }
    }

    /**
     * The constants are result codes for onConnectResult; within this class only CONNECT_SCUESSED
     * and CONNECT_FAIL are passed, and onLogin is called when a secured network has no saved
     * configuration and no activity class is given.
     */
    public interface ConnectWifiCallback extends Serializable {
        public static final int CONNECT_CANCEL = 2;
        public static final int CONNECT_FAIL = 1;
        public static final int CONNECT_NOTEDIT = 3;
        public static final int CONNECT_SCUESSED = 0;

        void onConnectResult(ScanResultExt scanResultExt, int i);

        void onLogin(WifiManager wifiManager, ScanResultExt scanResultExt, Context context);
    }

    public interface IScanResultCallback {
        void onCallback(List<ScanResultExt> list);
    }

    public static class ScanResultExt implements Serializable {
        public String BSSID;
        public String SSID;
        public String capabilities;
        public int connected_devices;
        public String device_name;
        public Serializable extData;
        public int frequency;
        public boolean hasConfig;
        public int has_phishing;
        public int invisible_devices;
        public int level;
        public int max_devices;
        public int peers;
        public int safe_level;
        public int signalLevel;
        public int support_invisible;
        public long timestamp;
        public int up_limit;
        public int down_limit;

        /**
         * Empty strings and zeros for the main fields; timestamp and peers start at -1, while the
         * other int fields keep Java's default 0.
         */
        public ScanResultExt() {
            this.extData = null;
            this.SSID = "";
            this.BSSID = "";
            this.capabilities = "";
            this.level = 0;
            this.frequency = 0;
            this.timestamp = -1;
            this.signalLevel = 0;
            this.peers = -1;
        }

        /**
         * peers, hasConfig and the remote-info fields are not set here, so they keep Java defaults
         * (peers is 0 here, unlike the -1 of the other constructors).
         */
        @SuppressLint({"NewApi"})
        public ScanResultExt(ScanResult result) {
            this.extData = null;
            this.SSID = result.SSID;
            this.BSSID = result.BSSID;
            this.capabilities = result.capabilities;
            this.level = result.level;
            // On older API levels frequency and timestamp stay 0.
            if (Build.VERSION.SDK_INT >= 21) {
                this.frequency = result.frequency;
                this.timestamp = result.timestamp;
            }
            // Buckets the RSSI into 5 levels, giving 0 to 4; the JSON and copy paths take
            // signalLevel as stored instead of recomputing it.
            this.signalLevel = WifiManager.calculateSignalLevel(this.level, 5);
        }

        /**
         * capabilities is left null, so a record built here must not be passed to
         * getScanResultSecurity, which reads capabilities without a null check.
         */
        @TargetApi(21)
        @SuppressLint({"NewApi"})
        public ScanResultExt(WifiInfo result) {
            this.extData = null;
            this.SSID = result.getSSID();
            this.BSSID = result.getBSSID();
            this.capabilities = null;
            this.level = result.getRssi();
            this.peers = -1;
            if (Build.VERSION.SDK_INT >= 21) {
                this.frequency = result.getFrequency();
            }
            this.timestamp = -1;
            this.signalLevel = WifiManager.calculateSignalLevel(this.level, 5);
        }

        @SuppressLint({"NewApi"})
        public ScanResultExt(JSONObject json) {
            this.extData = null;
            loadJSONObj(json);
        }

        /**
         * Copies every field except hasConfig and extData; extData stays null, and hasConfig stays
         * false.
         */
        public ScanResultExt(ScanResultExt ext) {
            this.extData = null;
            this.SSID = ext.SSID;
            this.BSSID = ext.BSSID;
            this.capabilities = ext.capabilities;
            this.level = ext.level;
            this.frequency = ext.frequency;
            this.timestamp = ext.timestamp;
            this.signalLevel = ext.signalLevel;
            this.safe_level = ext.safe_level;
            this.max_devices = ext.max_devices;
            this.up_limit = ext.up_limit;
            this.down_limit = ext.down_limit;
            this.support_invisible = ext.support_invisible;
            this.has_phishing = ext.has_phishing;
            this.device_name = ext.device_name;
            this.connected_devices = ext.connected_devices;
            this.invisible_devices = ext.invisible_devices;
            this.peers = ext.peers;
        }

        /**
         * Like the copy constructor, but hasConfig and extData of this object keep their current
         * values.
         */
        public void assign(ScanResultExt ext) {
            this.SSID = ext.SSID;
            this.BSSID = ext.BSSID;
            this.capabilities = ext.capabilities;
            this.level = ext.level;
            this.frequency = ext.frequency;
            this.timestamp = ext.timestamp;
            this.signalLevel = ext.signalLevel;
            this.safe_level = ext.safe_level;
            this.max_devices = ext.max_devices;
            this.up_limit = ext.up_limit;
            this.down_limit = ext.down_limit;
            this.support_invisible = ext.support_invisible;
            this.has_phishing = ext.has_phishing;
            this.device_name = ext.device_name;
            this.connected_devices = ext.connected_devices;
            this.invisible_devices = ext.invisible_devices;
            this.peers = ext.peers;
        }

        /**
         * Each key is applied only when present, so absent keys keep the values already in the
         * object. A value of the wrong type throws, which stops the method at that key: fields
         * read earlier stay set, later ones and peers are skipped, and the exception is only
         * printed.
         */
        public void loadJSONObj(JSONObject json) {
            try {
                if (json.has("SSID")) {
                    this.SSID = json.getString("SSID");
                }
                if (json.has("BSSID")) {
                    this.BSSID = json.getString("BSSID");
                }
                if (json.has("capabilities")) {
                    this.capabilities = json.getString("capabilities");
                }
                if (json.has("level")) {
                    this.level = json.getInt("level");
                }
                if (json.has("frequency")) {
                    this.frequency = json.getInt("frequency");
                }
                if (json.has("timestamp")) {
                    this.timestamp = json.getLong("timestamp");
                }
                if (json.has("signalLevel")) {
                    this.signalLevel = json.getInt("signalLevel");
                }
                if (json.has("safe_level")) {
                    this.safe_level = json.getInt("safe_level");
                }
                if (json.has("max_devices")) {
                    this.max_devices = json.getInt("max_devices");
                }
                if (json.has("up_limit")) {
                    this.up_limit = json.getInt("up_limit");
                }
                if (json.has("down_limit")) {
                    this.down_limit = json.getInt("down_limit");
                }
                if (json.has("support_invisible")) {
                    this.support_invisible = json.getInt("support_invisible");
                }
                if (json.has("has_phishing")) {
                    this.has_phishing = json.getInt("has_phishing");
                }
                if (json.has("device_name")) {
                    this.device_name = json.getString("device_name");
                }
                if (json.has("connected_devices")) {
                    this.connected_devices = json.getInt("connected_devices");
                }
                if (json.has("invisible_devices")) {
                    this.invisible_devices = json.getInt("invisible_devices");
                }
                // Unlike the other keys, peers is always written, falling back to -1 when the key
                // is missing.
                this.peers = json.optInt("peers", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String toString() {
            return "ScanResultExt{BSSID='" + this.BSSID + '\'' + ", SSID='" + this.SSID + '\'' + ", capabilities='" + this.capabilities + '\'' + ", level=" + this.level + ", frequency=" + this.frequency + ", timestamp=" + this.timestamp + ", signalLevel=" + this.signalLevel + ", hasConfig=" + this.hasConfig + ", safe_level=" + this.safe_level + ", max_devices=" + this.max_devices + ", up_limit=" + this.up_limit + ", down_limit=" + this.down_limit + ", support_invisible=" + this.support_invisible + ", has_phishing=" + this.has_phishing + ", device_name='" + this.device_name + '\'' + ", connected_devices=" + this.connected_devices + ", invisible_devices=" + this.invisible_devices + ", peers=" + this.peers + ", extData=" + this.extData + '}';
        }
    }

    /**
     * Returns false for a null configuration; otherwise connects with reassociate set to true.
     */
    public static boolean ConnectWifiByConfig(Context context, WifiManager wifimanager, WifiConfiguration cfg) {
        boolean ret = false;
        if (cfg != null) {
            ret = connectToConfiguredNetwork(context, wifimanager, cfg, true);
        }
        return ret;
    }

    /**
     * Strips the colons and parses the rest as base-16, for example "00:00:00:00:01:0a" gives
     * 0x10a = 266; null input or a string that does not parse gives 0, with the parse error only
     * printed.
     */
    public static long MacToInt64(String mac) {
        long Macint64 = 0;
        if (mac != null) {
            String station = mac.replaceAll(Pattern.quote(":"), "");
            try {
                Macint64 = Long.parseLong(station, 16);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return Macint64;
    }

    /**
     * The security type is read back from the configuration's own bit sets and rewritten with the
     * new password, so the type stays the same while every key field is rebuilt; if updateNetwork
     * reports -1, no connect is attempted.
     */
    public static boolean changePasswordAndConnect(Context context, WifiManager wifimanager, WifiConfiguration config, String password, int MAX_NUMBER_OPEN_NETWORKS) {
        setupSecurity(config, getWifiConfigurationSecurity(config), password);
        if (wifimanager.updateNetwork(config) == -1) {
            return false;
        }
        return connectToConfiguredNetwork(context, wifimanager, config, true);
    }

    /**
     * Walks the saved list from highest to lowest priority, counting open networks and removing
     * each one once the count reaches the limit.
     */
    private static boolean checkForExcessOpenNetworkAndSave(WifiManager wifimanager, int MAX_NUMBER_OPEN_NETWORKS) {
        boolean modified = false;
        List<WifiConfiguration> configuredNetworks = wifimanager.getConfiguredNetworks();
        sortByPriority(configuredNetworks);
        int openNetworks = 0;
        // With a limit of 10, the first nine open networks met stay, and the tenth and every later
        // one are removed; a limit of 1 or less removes all open networks.
        for (int i = configuredNetworks.size() - 1; i >= 0; i--) {
            WifiConfiguration config = configuredNetworks.get(i);
            if (getWifiConfigurationSecurity(config).equals(OPEN)) {
                openNetworks++;
                if (openNetworks >= MAX_NUMBER_OPEN_NETWORKS) {
                    wifimanager.removeNetwork(config.networkId);
                    modified = true;
                }
            }
        }
        // Saves only when something was removed; with no change the result is true without
        // touching storage.
        if (modified) {
            return wifimanager.saveConfiguration();
        }
        return true;
    }

    /**
     * Adds a configuration with key management NONE, then connects to the first saved entry whose
     * SSID matches the quoted name, which may be an entry that existed before this call.
     */
    public static boolean connectOpenWifi(Context context, String SSID) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SSID + "\"";
        config.allowedKeyManagement.set(0);
        WifiManager wi = (WifiManager) context.getSystemService("wifi");
        wi.addNetwork(config);
        // disconnect, then enableNetwork with disableOthers set, then reconnect; the result is
        // only that of enableNetwork, not of the later reconnect.
        for (WifiConfiguration wifiConfig : wi.getConfiguredNetworks()) {
            if (wifiConfig.SSID != null && wifiConfig.SSID.equals("\"" + SSID + "\"")) {
                wi.disconnect();
                boolean connect = wi.enableNetwork(wifiConfig.networkId, true);
                wi.reconnect();
                return connect;
            }
        }
        return false;
    }

    /**
     * Builds a fresh open configuration with an empty quoted WEP key in slot 0, adds it and
     * enables it with disableOthers set; the result is that of enableNetwork on the id that
     * addNetwork returned.
     */
    public static boolean connectOpenWifi2(Context context, String SSID) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        wc.SSID = "\"" + SSID + "\"";
        wc.wepKeys[0] = "\"\"";
        wc.allowedKeyManagement.set(0);
        wc.wepTxKeyIndex = 0;
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        return wifiManager.enableNetwork(wifiManager.addNetwork(wc), true);
    }

    /**
     * Lifts the network above every saved priority, writes it with updateNetwork, enables it
     * without disabling the others, saves, then looks up the stored entry again and enables it
     * with disableOthers before reassociating or reconnecting. Any step that fails returns false.
     */
    public static boolean connectToConfiguredNetwork(Context mContext, WifiManager wifiManager, WifiConfiguration config, boolean reassociate) {
        boolean z = false;
        String security = getWifiConfigurationSecurity(config);
        int oldPriority = config.priority;
        int newPriority = getMaxPriority(wifiManager) + 1;
        // For example, if the highest saved priority is 99999 and five networks are saved, the
        // priorities become 0 to 4 and the new priority is 5.
        if (newPriority > MAX_PRIORITY) {
            newPriority = shiftPriorityAndSave(wifiManager);
            // The renumbering rewrote the saved entries, so the matching entry is looked up again
            // by SSID, BSSID and security before its priority is set.
            config = getWifiConfiguration(wifiManager, config, security);
            if (config == null) {
                return false;
            }
        }
        config.priority = newPriority;
        int networkId = wifiManager.updateNetwork(config);
        if (networkId == -1) {
            return false;
        }
        // The first enable leaves other networks enabled, so saving does not persist a state where
        // only this network is enabled.
        if (!wifiManager.enableNetwork(networkId, false)) {
            // Only the in-memory field is reset; the update already written through updateNetwork
            // is not undone.
            config.priority = oldPriority;
            return false;
        } else if (wifiManager.saveConfiguration()) {
            // The entry is read back after the save and the connect goes through its networkId.
            config = getWifiConfiguration(wifiManager, config, security);
            if (config == null) {
                return false;
            }
            // Scheduled before the exclusive enable below, which turns off every other saved
            // network.
            ReenableAllApsWhenNetworkStateChanged.schedule(mContext);
            // disableOthers is true here, so only this network stays enabled until the scheduled
            // re-enable runs.
            if (!wifiManager.enableNetwork(config.networkId, true)) {
                return false;
            }
            if (reassociate) {
                z = wifiManager.reassociate();
            } else {
                z = wifiManager.reconnect();
            }
            return z;
        } else {
            config.priority = oldPriority;
            return false;
        }
    }

    /**
     * Creates and saves a configuration for a scanned access point, then connects through
     * connectToConfiguredNetwork with reassociate false; a null password leaves the key fields
     * empty.
     */
    public static boolean connectToNewNetwork(Context context, WifiManager wifimanager, ScanResultExt ipScanResult, String password, int MAX_NUMBER_OPEN_NETWORKS) {
        boolean z = false;
        String security = getScanResultSecurity(ipScanResult);
        // Only open networks trigger pruning, and its result is ignored, so a failed prune does
        // not stop the add.
        if (security.equals(OPEN)) {
            checkForExcessOpenNetworkAndSave(wifimanager, MAX_NUMBER_OPEN_NETWORKS);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = convertToQuotedString(ipScanResult.SSID);
        config.BSSID = ipScanResult.BSSID;
        // Status 2 is WifiConfiguration.Status.ENABLED.
        config.status = 2;
        setupSecurity(config, security, password);
        if (wifimanager.addNetwork(config) == -1) {
            return false;
        }
        if (!wifimanager.saveConfiguration()) {
            return false;
        }
        // Looks the network up again among the saved entries by quoted SSID, BSSID and security,
        // and connects to that entry rather than to the local object.
        config = getWifiConfiguration(wifimanager, config, security);
        if (config != null) {
            z = connectToConfiguredNetwork(context, wifimanager, config, false);
        }
        return z;
    }

    /**
     * Tries in order: connect through a matching saved configuration; if none matches or
     * connecting fails, create one for an open network; otherwise hand a secured network to the
     * login activity or to onLogin. With a null callback a secured network without a working saved
     * configuration gets no action at all.
     */
    public static void connectWifi(WifiManager wifimanager, ScanResultExt ipScanResult, Context mContext, Class<? extends Activity> activityClass, ConnectWifiCallback connectCallback) {
        int MAX_NUMBER_OPEN_NETWORKS = getDefNumOpenNetworksKept(mContext);
        String security = getScanResultSecurity(ipScanResult);
        WifiConfiguration config = getWifiConfiguration(wifimanager, ipScanResult, security);
        // A saved configuration is used only if it matches the scanned SSID, BSSID and security; a
        // failed connect falls through to the branches below.
        if (config != null && connectToConfiguredNetwork(mContext, wifimanager, config, false)) {
            if (connectCallback != null) {
                connectCallback.onConnectResult(ipScanResult, ConnectWifiCallback.CONNECT_SCUESSED);
            }
        } else if (security == OPEN) {
            if (connectToNewNetwork(mContext, wifimanager, ipScanResult, null, MAX_NUMBER_OPEN_NETWORKS)) {
                if (connectCallback != null) {
                    connectCallback.onConnectResult(ipScanResult, ConnectWifiCallback.CONNECT_SCUESSED);
                }
            } else if (connectCallback != null) {
                connectCallback.onConnectResult(ipScanResult, ConnectWifiCallback.CONNECT_FAIL);
            }
        } else if (connectCallback != null) {
            s_LoginActivity_connectWifiCallback = connectCallback;
            if (activityClass != null) {
                Intent intent = new Intent(mContext, activityClass);
                if (ipScanResult instanceof Serializable) {
                    intent.putExtra("scanResult", ipScanResult);
                }
                mContext.startActivity(intent);
                return;
            }
            connectCallback.onLogin(wifimanager, ipScanResult, mContext);
        }
    }

    /**
     * Null or empty input gives "", text already wrapped in quotes is returned as it is, and
     * anything else is wrapped, for example Cafe becomes "Cafe"; a single quote character counts
     * as already wrapped.
     */
    private static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        int lastPos = string.length() - 1;
        if (lastPos < 0 || (string.charAt(0) == '\"' && string.charAt(lastPos) == '\"')) {
            return string;
        }
        return "\"" + string + "\"";
    }

    /**
     * Passing null as security makes the lookup derive it from the scanned capabilities; the
     * configuration is saved only after a successful removal.
     */
    public static void forgetWifiConfig(Context context, ScanResultExt ipScanResult) {
        WifiManager wifimanager = getWifiManager(context);
        WifiConfiguration config = getWifiConfiguration(wifimanager, ipScanResult, null);
        if (config != null && config.networkId >= 0 && wifimanager.removeNetwork(config.networkId)) {
            wifimanager.saveConfiguration();
        }
    }

    /**
     * The BSSID lookup also accepts a saved entry whose BSSID is null, so the entry removed is the
     * first one in the manager's list that is either BSSID-less or equal.
     */
    public static void forgetWifiConfig(Context context, String BSSID) {
        WifiManager wifimanager = getWifiManager(context);
        WifiConfiguration config = getWifiConfiguration(wifimanager, BSSID);
        if (config != null && config.networkId >= 0 && wifimanager.removeNetwork(config.networkId)) {
            wifimanager.saveConfiguration();
        }
    }

    /**
     * Names longer than 12 characters are cut to 10 visible characters, wrapped in quotes and
     * given "..." before the closing quote: MyHomeNetwork5G and "MyHomeNetwork" both become
     * "MyHomeNetw...". Shorter names are wrapped in quotes unless they already start with one;
     * null and "" come back unchanged.
     */
    public static String formatHotPointName(String SSIDName) {
        String ssidName = "";
        if (SSIDName != null) {
            if (SSIDName.length() > 12) {
                int length;
                if ("\"".equals(String.valueOf(SSIDName.charAt(0)))) {
                    length = 11;
                } else {
                    ssidName = "\"";
                    length = 10;
                }
                for (int i = 0; i < length; i++) {
                    ssidName = ssidName + SSIDName.charAt(i);
                }
                return ssidName + "...\"";
            } else if (SSIDName.length() > 0 && !"\"".equals(String.valueOf(SSIDName.charAt(0)))) {
                return "\"" + SSIDName + "\"";
            }
        }
        return SSIDName;
    }

    /**
     * If the name starts with a quote, the first and last characters are dropped whatever the last
     * one is, so "abc" gives abc and a lone quote gives ""; other input is returned as given.
     */
    public static String formatHotPointName2(String SSIDName) {
        String ssidName = "";
        if (SSIDName == null || SSIDName.length() <= 0 || !"\"".equals(String.valueOf(SSIDName.charAt(0)))) {
            return SSIDName;
        }
        for (int i = 1; i < SSIDName.length() - 1; i++) {
            ssidName = ssidName + SSIDName.charAt(i);
        }
        return ssidName;
    }

    /**
     * Maps the supplicant state of the current connection to a NetworkInfo.DetailedState.
     */
    public static NetworkInfo.DetailedState getConnectState(WifiManager mWifiManager) {
        return WifiInfo.getDetailedStateOf(mWifiManager.getConnectionInfo().getSupplicantState());
    }

    /**
     * Returns the active network's type, or -1 for a null context, no active network, or a network
     * that is not available.
     */
    public static int getConnectedType(Context mContext) {
        if (mContext != null) {
            NetworkInfo mNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Starts from an empty record and fills it from the connection info only when the Wi-Fi state
     * is 3 (enabled).
     */
    public static ScanResultExt getCurrentWifiInfo(Context context) {
        WifiInfo wifinfo;
        ScanResultExt tsr = new ScanResultExt();
        WifiManager wm = (WifiManager) context.getSystemService("wifi");
        if (wm.getWifiState() == 3) {
            wifinfo = wm.getConnectionInfo();
            tsr = new ScanResultExt(wifinfo);
        }
        // An SSID of "0x" or an all-zero BSSID also yields a fresh empty record, so callers see
        // SSID and BSSID "" rather than those values.
        if (!"0x".equals(tsr.SSID)) {
            if (!"00:00:00:00:00:00".equals(tsr.BSSID)) {
                return tsr;
            }
        }
        return new ScanResultExt();
    }

    /**
     * Returns 0 when Wi-Fi is not enabled; otherwise the RSSI is bucketed into 5 levels, 0 to 4,
     * and the raw RSSI is logged.
     */
    public static final int getCurrentWifiLevel(Context context, WifiManager mWifiManager) {
        int level = 0;
        if (mWifiManager.getWifiState() == 3) {
            WifiInfo info = mWifiManager.getConnectionInfo();
            level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
            Log.d("-rssi-", "" + info.getRssi());
        }
        return level;
    }

    /**
     * Uses 24 buckets, 0 to 23, the same count as WIFI_SINGAL_TOTAL_NUMBER_DEFINE; returns 0 when
     * Wi-Fi is not enabled.
     */
    public static final int getCurrentWifiSignalPower(Context context, WifiManager mWifiManager) {
        int level = 0;
        WifiInfo info = mWifiManager.getConnectionInfo();
        mWifiManager.getScanResults();
        if (mWifiManager.getWifiState() == 3) {
            level = WifiManager.calculateSignalLevel(info.getRssi(), 24);
        }
        return level;
    }

    /**
     * Falls back to 10 when the secure setting is absent; the value is the limit passed to
     * checkForExcessOpenNetworkAndSave.
     */
    public static int getDefNumOpenNetworksKept(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "wifi_num_open_networks_kept", 10);
    }

    public static String getIMEI(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
    }

    /**
     * Returns "" when Wi-Fi is not enabled.
     */
    public static String getMacAddress(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService("wifi");
        if (mWifiManager.getWifiState() == 3) {
            return mWifiManager.getConnectionInfo().getMacAddress();
        }
        return "";
    }

    /**
     * Starts at 0, so an empty list or one with only zero or negative priorities gives 0, and the
     * next priority assigned is 1.
     */
    private static int getMaxPriority(WifiManager wifimanager) {
        int pri = 0;
        for (WifiConfiguration config : wifimanager.getConfiguredNetworks()) {
            if (config.priority > pri) {
                pri = config.priority;
            }
        }
        return pri;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        if (context != null) {
            return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Returns the first mode found as a substring, testing from the end of SECURITY_MODES;
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" has no "IEEE8021X" or "WPA-EAP" but has "WPA2", so it
     * gives WPA2, and "[ESS]" gives Open. capabilities must not be null.
     */
    public static String getScanResultSecurity(ScanResultExt scanResult) {
        String cap = scanResult.capabilities;
        for (int i = SECURITY_MODES.length - 1; i >= 0; i--) {
            if (cap.contains(SECURITY_MODES[i])) {
                return SECURITY_MODES[i];
            }
        }
        return OPEN;
    }

    /**
     * Same search as the ScanResultExt overload, applied to a raw capabilities string.
     */
    public static String getScanResultSecurity(String capabilities) {
        for (int i = SECURITY_MODES.length - 1; i >= 0; i--) {
            if (capabilities.contains(SECURITY_MODES[i])) {
                return SECURITY_MODES[i];
            }
        }
        return OPEN;
    }

    /**
     * Returns an empty list when Wi-Fi is not enabled or the manager has no results; otherwise
     * each kept result is wrapped and its hasConfig set from the saved configurations.
     */
    public static List<ScanResultExt> getScanResults(Context context, WifiManager mWifiManager) {
        List<ScanResult> scanResults;
        List<ScanResultExt> wifiList = new ArrayList<>();
        int wifiState = mWifiManager.getWifiState();
        ScanResultExt currentWifiInfo = getCurrentWifiInfo(context);
        if (wifiState == 3) {
            scanResults = mWifiManager.getScanResults();
        } else {
            scanResults = null;
        }
        if (scanResults != null) {
            StringBuffer sb = new StringBuffer();
            List<ScanResultExt> listTemp = new ArrayList<>();
            for (ScanResult result : scanResults) {
                Log.i("tool", "=================================");
                Log.e("tool", result.toString());
                // Entries with an SSID of "0x" or an all-zero BSSID are dropped before any
                // grouping.
                if (!("0x".equals(result.SSID) || "00:00:00:00:00:00".equals(result.BSSID))) {
                    // Entries whose BSSID equals the current connection's go to the front; if
                    // several match, the last one seen ends up first.
                    if (result.BSSID.equals(currentWifiInfo.BSSID)) {
                        ScanResultExt scanResult = new ScanResultExt(result);
                        scanResult.hasConfig = hasConfig4ScanResult(mWifiManager, scanResult);
                        wifiList.add(0, scanResult);
                    } else if (!(sb.toString() + ";").contains(";" + result.SSID + ";")) {
                        ScanResultExt scanResult2 = new ScanResultExt(result);
                        scanResult2.hasConfig = hasConfig4ScanResult(mWifiManager, scanResult2);
                        listTemp.add(scanResult2);
                    }
                    sb.append(";").append(result.SSID);
                }
            }
            sb.setLength(0);
            // Stable sort, so saved networks come first among the non-current entries while scan
            // order is kept within each group; the current access points stay ahead of all of
            // them.
            Collections.sort(listTemp, new ConfiguredFirstComparator());
            wifiList.addAll(listTemp);
        }
        return wifiList;
    }

    /**
     * Same filtering, grouping and ordering as getScanResults, but over a list the caller supplies
     * and without per-result logging; a null list or Wi-Fi not enabled gives an empty list.
     */
    public static List<ScanResultExt> getScanResultsbyresult(Context context, WifiManager mWifiManager, List<ScanResult> scanResults) {
        List<ScanResultExt> wifiList = new ArrayList<>();
        int wifiState = mWifiManager.getWifiState();
        ScanResultExt currentWifiInfo = getCurrentWifiInfo(context);
        if (wifiState == 3 && scanResults != null) {
            StringBuffer sb = new StringBuffer();
            List<ScanResultExt> listTemp = new ArrayList<>();
            for (ScanResult result : scanResults) {
                if (!("0x".equals(result.SSID) || "00:00:00:00:00:00".equals(result.BSSID))) {
                    if (result.BSSID.equals(currentWifiInfo.BSSID)) {
                        ScanResultExt scanResult = new ScanResultExt(result);
                        scanResult.hasConfig = hasConfig4ScanResult(mWifiManager, scanResult);
                        wifiList.add(0, scanResult);
                    } else if (!(sb.toString() + ";").contains(";" + result.SSID + ";")) {
                        ScanResultExt scanResult2 = new ScanResultExt(result);
                        scanResult2.hasConfig = hasConfig4ScanResult(mWifiManager, scanResult2);
                        listTemp.add(scanResult2);
                    }
                    sb.append(";").append(result.SSID);
                }
            }
            sb.setLength(0);
            Collections.sort(listTemp, new ConfiguredFirstComparator());
            wifiList.addAll(listTemp);
        }
        return wifiList;
    }

    /**
     * config.SSID must be non-null and is compared as stored, so both sides are expected to be in
     * the same quoted form; an empty SSID gives null. A null security is derived from config's own
     * bit sets.
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifimanager, WifiConfiguration config, String security) {
        String ssid = config.SSID;
        if (ssid.length() == 0) {
            return null;
        }
        String bssid = config.BSSID;
        if (security == null) {
            security = getWifiConfigurationSecurity(config);
        }
        for (WifiConfiguration config2 : wifimanager.getConfiguredNetworks()) {
            // A BSSID counts as matching when either side is null or both are equal, and the
            // security labels derived from both configurations must be equal.
            if (config2.SSID != null && ssid.equals(config2.SSID) && ((config2.BSSID == null || bssid == null || bssid.equals(config2.BSSID)) && security.equals(getWifiConfigurationSecurity(config2)))) {
                return config2;
            }
        }
        return null;
    }

    /**
     * The scanned SSID is quoted before comparing, and a null BSSID gives null without searching;
     * a null list from the manager gives null too.
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifimanager, ScanResultExt scannedAp, String security) {
        String ssid = convertToQuotedString(scannedAp.SSID);
        if (ssid.length() == 0) {
            return null;
        }
        String bssid = scannedAp.BSSID;
        if (bssid == null) {
            return null;
        }
        if (security == null) {
            security = getScanResultSecurity(scannedAp);
        }
        List<WifiConfiguration> configuredNetworks = wifimanager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration config : configuredNetworks) {
                // A saved BSSID that is null or equal to BSSID_ANY matches any scanned BSSID.
                if (config.SSID != null && ssid.equals(config.SSID) && ((config.BSSID == null || config.BSSID.equals(BSSID_ANY) || bssid.equals(config.BSSID)) && security.equals(getWifiConfigurationSecurity(config)))) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first saved entry whose BSSID is null or equal to the argument, so the order of
     * the manager's list decides which entry comes back.
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifimanager, String BSSID) {
        if (BSSID == null) {
            return null;
        }
        for (WifiConfiguration config : wifimanager.getConfiguredNetworks()) {
            if (config.BSSID == null || BSSID.equals(config.BSSID)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Reads the security label back from the bit sets setupSecurity writes, so each label written
     * there reads back as the same label; a null configuration gives UNKNOW.
     */
    public static String getWifiConfigurationSecurity(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration == null) {
            return UNKNOW;
        }
        // Key management NONE means Open or WEP: Open when the group ciphers include CCMP (3) or
        // include neither WEP40 (0) nor WEP104 (1), otherwise WEP.
        if (wifiConfiguration.allowedKeyManagement.get(0)) {
            if (wifiConfiguration.allowedGroupCiphers.get(3) || (!wifiConfiguration.allowedGroupCiphers.get(0) && !wifiConfiguration.allowedGroupCiphers.get(1))) {
                return OPEN;
            }
            return WEP;
        } else if (wifiConfiguration.allowedProtocols.get(1)) {
            return WPA2;
        } else {
            if (wifiConfiguration.allowedKeyManagement.get(2)) {
                return WPA_EAP;
            }
            if (wifiConfiguration.allowedKeyManagement.get(3)) {
                return IEEE8021X;
            }
            if (wifiConfiguration.allowedProtocols.get(0)) {
                return WPA;
            }
            Log.w(TAG, "Unknown security type from WifiConfiguration, falling back on open.");
            return OPEN;
        }
    }

    public static WifiManager getWifiManager(Context mContext) {
        return (WifiManager) mContext.getSystemService("wifi");
    }

    /**
     * Matches on SSID alone, wrapping the scanned SSID in quotes, for example Cafe against "Cafe";
     * BSSID and security are not compared, so this can be true where getWifiConfiguration finds no
     * match.
     */
    public static boolean hasConfig4ScanResult(WifiManager wifimanager, ScanResultExt scanResult) {
        List<WifiConfiguration> configuredNetworks = wifimanager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration config : configuredNetworks) {
                if (!TextUtils.isEmpty(scanResult.SSID)) {
                    String SSID = String.format("\"%s\"", scanResult.SSID);
                    if (!TextUtils.isEmpty(config.SSID) && config.SSID.equals(SSID)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isHex(String key) {
        for (int i = key.length() - 1; i >= 0; i--) {
            char c = key.charAt(i);
            if ((c < '0' || c > '9') && ((c < 'A' || c > 'F') && (c < 'a' || c > 'f'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only 10, 26 or 58 hex digits (5, 13 or 29 bytes) count as a raw hex WEP key; any other key
     * is stored quoted as text.
     */
    private static boolean isHexWepKey(String wepKey) {
        int len = wepKey.length();
        if (len == 10 || len == 26 || len == 58) {
            return isHex(wepKey);
        }
        return false;
    }

    /**
     * Index 0 is ConnectivityManager.TYPE_MOBILE; true only when that network is both available
     * and connected.
     */
    public static boolean isMobileConnected(Context mContext) {
        if (mContext != null) {
            NetworkInfo mMobileNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity")).getNetworkInfo(0);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable() && mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context mContext) {
        if (mContext != null) {
            NetworkInfo mNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Index 1 is ConnectivityManager.TYPE_WIFI; false for a null context or a missing network
     * info.
     */
    public static boolean isWifiConnected(Context mContext) {
        if (mContext != null) {
            NetworkInfo mWiFiNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity")).getNetworkInfo(1);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable() && mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    private static String removeDoubleQuotes(String string) {
        int length = string.length();
        if (length > 1 && string.charAt(0) == '\"' && string.charAt(length - 1) == '\"') {
            return string.substring(1, length - 1);
        }
        return string;
    }

    /**
     * Writes only SSID, BSSID, capabilities (skipped when null), level, frequency, timestamp and
     * signalLevel; when read back through loadJSONObj the other fields keep their previous values
     * and peers becomes -1.
     */
    @SuppressLint({"NewApi"})
    public static JSONObject scanResultToJson(ScanResultExt scanResult) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("SSID", scanResult.SSID);
            jsonObj.put("BSSID", scanResult.BSSID);
            if (scanResult.capabilities != null) {
                jsonObj.put("capabilities", scanResult.capabilities);
            }
            jsonObj.put("level", scanResult.level);
            jsonObj.put("frequency", scanResult.frequency);
            jsonObj.put("timestamp", scanResult.timestamp);
            jsonObj.put("signalLevel", scanResult.signalLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public static boolean scanWifi(Context context, WifiManager mWifiManager) {
        boolean dosuc = false;
        if (mWifiManager.getWifiState() == 3) {
            mWifiManager.startScan();
            dosuc = true;
        }
        return dosuc;
    }

    /**
     * Returns true whenever Wi-Fi is enabled, whether or not startScan succeeds; when it is not
     * enabled no receiver is registered and the callback never runs.
     */
    public static boolean scanWifi(Context context, WifiManager wifiMgr, IScanResultCallback callback) {
        boolean dosuc = false;
        if (wifiMgr.getWifiState() == 3) {
            BroadcastReceiver mReceiver = new ScanResultsReceiver(callback, wifiMgr);
            // The receiver is registered before the scan starts so the results broadcast cannot
            // arrive before anyone listens.
            context.registerReceiver(mReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
            wifiMgr.startScan();
            dosuc = true;
        }
        return dosuc;
    }

    /**
     * Same seven keys per entry as scanResultToJson; the try wraps the whole loop, so an exception
     * stops the remaining entries, and a null list gives an empty array.
     */
    @SuppressLint({"NewApi"})
    public static JSONArray scanWifiToJson(List<ScanResultExt> scanResultsList) {
        JSONArray jsonArray = new JSONArray();
        if (scanResultsList != null) {
            try {
                for (ScanResultExt scanResult : scanResultsList) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("SSID", scanResult.SSID);
                    jsonObj.put("BSSID", scanResult.BSSID);
                    if (scanResult.capabilities != null) {
                        jsonObj.put("capabilities", scanResult.capabilities);
                    }
                    jsonObj.put("level", scanResult.level);
                    jsonObj.put("frequency", scanResult.frequency);
                    jsonObj.put("timestamp", scanResult.timestamp);
                    jsonObj.put("signalLevel", scanResult.signalLevel);
                    jsonArray.put(jsonObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Rebuilds the security bit sets and key fields of a configuration from a label; unrecognised
     * labels leave all the bit sets empty, and an empty password leaves the existing key fields as
     * they are.
     */
    private static void setupSecurity(WifiConfiguration wifiConfiguration, String security, String password) {
        // Clearing first keeps bits from an earlier security type out of a reused configuration,
        // which would otherwise change what getWifiConfigurationSecurity reads back.
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        if (TextUtils.isEmpty(security)) {
            security = OPEN;
            Log.w(TAG, "Empty security, assuming open");
        }
        // WEP: key in slot 0, open and shared authentication, key management NONE and group
        // ciphers WEP40 and WEP104, the bits that read back as WEP.
        if (security.equals(WEP)) {
            if (!TextUtils.isEmpty(password)) {
                if (isHexWepKey(password)) {
                    wifiConfiguration.wepKeys[0] = password;
                } else {
                    wifiConfiguration.wepKeys[0] = convertToQuotedString(password);
                }
            }
            wifiConfiguration.wepTxKeyIndex = 0;
            wifiConfiguration.allowedAuthAlgorithms.set(0);
            wifiConfiguration.allowedAuthAlgorithms.set(1);
            wifiConfiguration.allowedKeyManagement.set(0);
            wifiConfiguration.allowedGroupCiphers.set(0);
            wifiConfiguration.allowedGroupCiphers.set(1);
        } else if (security.equals(WPA) || security.equals(WPA2)) {
            wifiConfiguration.allowedGroupCiphers.set(2);
            wifiConfiguration.allowedGroupCiphers.set(3);
            wifiConfiguration.allowedKeyManagement.set(1);
            wifiConfiguration.allowedPairwiseCiphers.set(2);
            wifiConfiguration.allowedPairwiseCiphers.set(1);
            wifiConfiguration.allowedProtocols.set(security.equals(WPA2) ? 1 : 0);
            if (!TextUtils.isEmpty(password)) {
                // Exactly 64 hex digits are stored raw as the key; any other password is quoted as
                // a passphrase, for example hunter22 becomes "hunter22".
                if (password.length() != 64 || !isHex(password)) {
                    wifiConfiguration.preSharedKey = convertToQuotedString(password);
                } else {
                    wifiConfiguration.preSharedKey = password;
                }
            }
        } else if (security.equals(OPEN)) {
            wifiConfiguration.allowedKeyManagement.set(0);
        } else if (security.equals(WPA_EAP) || security.equals(IEEE8021X)) {
            // EAP types set group ciphers and key management WPA_EAP (2) or IEEE8021X (3) with no
            // protocol bit, so they read back as WPA-EAP or IEEE8021X; a password is stored quoted
            // in preSharedKey.
            wifiConfiguration.allowedGroupCiphers.set(2);
            wifiConfiguration.allowedGroupCiphers.set(3);
            if (security.equals(WPA_EAP)) {
                wifiConfiguration.allowedKeyManagement.set(2);
            } else {
                wifiConfiguration.allowedKeyManagement.set(3);
            }
            if (!TextUtils.isEmpty(password)) {
                wifiConfiguration.preSharedKey = convertToQuotedString(password);
            }
        }
    }

    /**
     * Sorts ascending and renumbers priorities to 0 through size - 1, keeping their relative
     * order, then saves; the return value is size, one above the new maximum.
     */
    private static int shiftPriorityAndSave(WifiManager wifimanager) {
        List<WifiConfiguration> configuredNetworks = wifimanager.getConfiguredNetworks();
        sortByPriority(configuredNetworks);
        int size = configuredNetworks.size();
        for (int i = 0; i < size; i++) {
            WifiConfiguration config = configuredNetworks.get(i);
            config.priority = i;
            wifimanager.updateNetwork(config);
        }
        wifimanager.saveConfiguration();
        return size;
    }

    /**
     * Sorts in place, so callers iterate the same list they passed in.
     */
    private static void sortByPriority(List<WifiConfiguration> configurations) {
        Collections.sort(configurations, new PriorityComparator());
    }
}
