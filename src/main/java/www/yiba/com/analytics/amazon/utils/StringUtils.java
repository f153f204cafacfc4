package www.yiba.com.analytics.amazon.utils;

import java.nio.charset.Charset;

public class StringUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns the value as it is.
     */
    public static String identity(String value) {
        return value;
    }
}
