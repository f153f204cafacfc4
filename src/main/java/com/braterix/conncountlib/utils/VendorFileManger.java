package com.braterix.conncountlib.utils;

import android.content.Context;

import com.braterix.conncountlib.scan.MacVendorLookup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts the OUI vendor file that ships in the assets into the app's files folder and points
 * MacVendorLookup at it.
 */
public class VendorFileManger {
    private static final String VENDOR_FILE = "oui.txt";
    private static VendorFileManger instance = new VendorFileManger();

    public static VendorFileManger getInstance() {
        return instance;
    }

    public void checkFileExist(Context context) {
        File file = new File(context.getFilesDir(), VENDOR_FILE);
        if (!file.exists()) {
            try {
                HttpUtils.copy(context.getAssets().open(VENDOR_FILE), new FileOutputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        MacVendorLookup.ouiFilePath = file.getAbsolutePath();
    }
}
