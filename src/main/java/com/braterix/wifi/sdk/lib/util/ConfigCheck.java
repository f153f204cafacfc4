package com.braterix.wifi.sdk.lib.util;

/**
 * Checks that the app is set up for the SDK: the libraries its screens are built on (the fragment
 * library of YiBaActivity and the list of WiFiAdapter) must be on the app's class path.
 */
public class ConfigCheck {

    private static final String[] REQUIRED_CLASSES = {
            "androidx.fragment.app.FragmentActivity",
            "androidx.recyclerview.widget.RecyclerView"
    };

    /**
     * Throws IllegalStateException naming the first library class that is missing.
     */
    public static void check() {
        for (String name : REQUIRED_CLASSES) {
            try {
                Class.forName(name, false, ConfigCheck.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The Wi-Fi SDK needs " + name + " in the app", e);
            }
        }
    }
}
