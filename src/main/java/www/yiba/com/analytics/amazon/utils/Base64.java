package www.yiba.com.analytics.amazon.utils;

public class Base64 {

    public static String encodeAsString(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
