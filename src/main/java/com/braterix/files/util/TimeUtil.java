package com.braterix.files.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Year and month of a MediaStore DATE_ADDED value (seconds since 1970), e.g. "2016-05": the
     * label under which the picker groups its media.
     */
    public static String paserTimeToYM(long seconds) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Date and time of a moment in milliseconds, e.g. "2016-05-20 14:03".
     */
    public static String paserTimeToYMH(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
