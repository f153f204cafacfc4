/*
 * Encrypts a Wi-Fi password through NativeUtils and records the result for each network in a
 * static map. Both checkSumSSID overloads go through savetoMap, which holds the lock on
 * s_checkSumSeed while it builds a CheckSumItem. Each entry is keyed by the MD5 of ssid followed
 * by bssid, stores the Base64 text of the encrypted bytes as checksum, and notes the app's package
 * name, version and a CRC32 of those bytes in packageInfo.
 */
package com.braterix.www.sharefly.utils.pass;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.braterix.utils.StringUtils;
import com.braterix.www.Native.NativeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class WifiCheckSum {
    public static class CheckSumItem {
        public String ssid;
        public String bssid;
        public String packageInfo;
        public String checksum;
        /**
         * Zero unless the six-argument constructor supplies coordinates.
         */
        public Double  lng = 0d;
        public Double  lat = 0d;
        public CheckSumItem(String ssid, String bssid, String packageInfo, String checksum) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.packageInfo = packageInfo;
            this.checksum = checksum;
        }

        public CheckSumItem(String ssid, String bssid, String packageInfo, String checksum,Double lng,Double lat) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.packageInfo = packageInfo;
            this.checksum = checksum;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Used as the lock object in savetoMap.
     */
    public static CheckSumItem s_checkSumSeed = new CheckSumItem( "", "", "", "\r\n");
    /**
     * Keyed by StringUtils.md5(ssid + bssid), so saving the same network again replaces its entry.
     */
    public static Map<String,CheckSumItem> s_checkSumMap = new HashMap<String,CheckSumItem>();


    public static boolean checkSumSSID(Context context, String ssid, String bssid, String password) {

        return savetoMap( context,ssid, bssid, password, 0.0d, 0.0d);
    }

    public static boolean checkSumSSID(Context context, String ssid, String bssid, String password, Double lng, Double lat) {
        return savetoMap( context,ssid, bssid, password, lng, lat);
    }

    protected static boolean savetoMap(Context context, String ssid, String bssid, String password, Double lng, Double lat)
    {
        Log.e("gong","savetomapssid:"+ssid);
        synchronized(s_checkSumSeed) {
            String packageInfo = "";
            try {
                String packageName = context.getPackageName();
                // If the package lookup throws, packageInfo stays empty and only the md5/CRC32
                // suffix is added below.
                packageInfo = packageName + "   " + context.getPackageManager().getPackageInfo(packageName, 0).versionName + "  " + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            }catch(Exception ex)
            {

            }

            String md5 = StringUtils.md5(ssid+bssid);
            // password must be non-null, because getBytes is called on it directly.
            byte[] crypted = NativeUtils.encryptData(context.getApplicationContext(),md5, password.getBytes());

            CRC32 oCrc32 = new CRC32();
            oCrc32.update(crypted);

            // The CRC32 value is printed as an unsigned decimal long, giving text such as
            // "|md5=[...]|CRC32=[3735928559]".
            packageInfo += String.format("|md5=[%s]|CRC32=[%d]", md5,oCrc32.getValue());

            // Base64.DEFAULT wraps lines and ends the text with a newline, so checksum contains
            // line breaks.
            String checkSum = new String(Base64.encode(crypted,Base64.DEFAULT));

            s_checkSumMap.put(md5, new CheckSumItem(ssid, bssid, packageInfo, checkSum, lng, lat));

            // Reports success only when the encrypted array is non-empty.
            return crypted.length > 0;
        }
    }
}
