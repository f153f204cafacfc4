package com.braterix.www.Native;

import android.content.Context;

/**
 * The Java side of the app's native library, which is not here: without it the call throws
 * UnsatisfiedLinkError.
 */
public class NativeUtils {

    public static native byte[] encryptData(Context context, String key, byte[] data);
}
