package com.braterix.www.sharefly.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class FileUtils {

    /** The list saved in the file; the defaults when there is none yet, null when it cannot be read. */
    public static ArrayList<?> getList(String path, ArrayList<?> defaults) {
        File file = new File(path);
        if (!file.exists()) {
            return defaults;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<?>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
