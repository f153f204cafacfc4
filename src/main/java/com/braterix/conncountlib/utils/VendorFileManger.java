package com.braterix.conncountlib.utils;

import android.content.Context;

import com.braterix.conncountlib.scan.MacVendorLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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
                InputStream in = context.getAssets().open(VENDOR_FILE);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        MacVendorLookup.ouiFilePath = file.getAbsolutePath();
    }
}
