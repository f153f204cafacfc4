package com.braterix.wifi.sdk.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes downloaded bytes to their file and checks that the file holds all of them.
 */
public class FileVerifyUtils {

    /**
     * False for an empty download or a file that could not be written whole; such a file is
     * deleted.
     */
    public static boolean verify(ByteArrayOutputStream bos, String filePath) {
        if (bos == null || bos.size() == 0) {
            return false;
        }
        File file = new File(filePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bos.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
            return false;
        }
        if (file.length() != bos.size()) {
            file.delete();
            return false;
        }
        return true;
    }
}
