/*
 * Maps a MAC address to a vendor name using a tab-separated table read from ouiFilePath. One
 * shared instance, created lazily by the holder class, loads the table once on a background
 * thread. The map is shared statically and swapped in only after the whole file is read, so
 * getVendor returns "" until loading has finished or when no entry matches. ouiFilePath must be
 * set before init, or nothing is loaded.
 */
package com.braterix.conncountlib.scan;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class MacVendorLookup {
    private static Map<String, String> vendorMap = null; // <MAC, Vendor>
    private volatile boolean loading = false;   // volatile modifier required for non-synchronized read access.

    public static String ouiFilePath = "";

    public static MacVendorLookup getInstance() {
        return InstanceHolder.instance;
    }

    private MacVendorLookup() {
    }

    /**
     * mac must not be null. Separators and spaces are removed and letters upper-cased, so
     * "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". Prefixes of 6, 8, 12 and 16 characters are then
     * tried in that order, and the first key found wins. Prefixes longer than the cleaned MAC stay
     * "", so in this example the keys AABBCC, AABBCCDD, the whole MAC and "" are tried.
     */
    public String getVendor(String mac) {
        String vendor;

        if (vendorMap == null) vendor = "";
        else {
            String cleanMac = mac.trim()
                    .replace(":", "")
                    .replace("-", "")
                    .replace(" ", "")
                    .toUpperCase();

            String oui = "";
            String oui2 = "";
            String oui3 = "";
            String oui4 = "";

            if (cleanMac.length() >= 6) {
                oui = cleanMac.substring(0, 6);
            }
            if (cleanMac.length() >= 8) {
                oui2 = cleanMac.substring(0, 8);
            }
            if (cleanMac.length() >= 12) {
                oui3 = cleanMac.substring(0, 12);
            }
            if (cleanMac.length() >= 16) {
                oui4 = cleanMac.substring(0, 16);
            }

            if (vendorMap.containsKey(oui)) {
                return vendorMap.get(oui);
            }

            if (vendorMap.containsKey(oui2)) {
                return vendorMap.get(oui2);
            }

            if (vendorMap.containsKey(oui3)) {
                return vendorMap.get(oui3);
            }

            if (vendorMap.containsKey(oui4)) {
                return vendorMap.get(oui4);
            }
            else {
                vendor = "";
            }
        }

        return vendor;
    }

    public void init(Context context) {
        // Load async the table with MAC and its vendors
        if (vendorMap == null) {
            loadVendorMapAsync(context);   // Async loading to execute just in the first run
        }
    }

    public void loadVendorMapAsync(Context context) {

        // The flag stops a second load from starting while one is running. It is cleared in the
        // finally block, so a later call can retry after a failure.
        if (loading) return;
        else loading = true;

        if (TextUtils.isEmpty(ouiFilePath)) {
            return;
        }

        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {

                FileInputStream f_ins = null;
                Scanner myScanner = null;

                try {

                    Map<String, String> newMap = new HashMap<String, String>();

                    f_ins = new FileInputStream(ouiFilePath);
                    myScanner = new Scanner(f_ins, "utf-8");
                    while (myScanner.hasNext()) {
                        String line = myScanner.nextLine();
                        // Each line needs a key and a vendor separated by a tab; shorter lines are
                        // skipped, and a repeated key keeps the last vendor. Keys are stored as
                        // written, so they match getVendor only if upper-case and without
                        // separators.
                        String[] MacVendor = line.split("\t");

                        if (MacVendor.length >= 2) {
                            newMap.put(MacVendor[0], MacVendor[1]);
                        }
                    }

                    // Published in a single assignment after the full read, so readers never see a
                    // half-filled map; on any error the previous map stays.
                    vendorMap = newMap;

                } catch (Exception e) {
                } finally {
                    try {
                        if (f_ins != null) f_ins.close();
                    } catch (IOException e1) {
                            e1.printStackTrace();
                    }
                    finally {
                        if (myScanner != null) myScanner.close();
                    }

                    loading = false;
                }
            }
        });
        newThread.start();
    }

    /**
     * The nested holder delays creating the instance until getInstance first runs, and class
     * initialization makes that creation thread-safe.
     */
    static class InstanceHolder {
        private static MacVendorLookup instance = new MacVendorLookup();
    }

}
