package www.yiba.com.wifisdk.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计工具类
 */
public class TjUtil {
    /**
     * The free Wi-Fi counters are sent at most once a day.
     */
    private static final long SEND_INTERVAL = 24 * 60 * 60 * 1000L;

    private TjUtil() {
    }

    static class TjUtilHolder {
        private static TjUtil instance = new TjUtil();
    }

    public static TjUtil getInstance() {
        return TjUtilHolder.instance;
    }

    /**
     * The day as digits only. Example: 13 Dec 2026 gives "20261213".
     */
    public static String dateFormat(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /**
     * True when the last successful send, stored by YibaFreeStatistics under "tj_free_event_time",
     * is a day or more ago, or never happened.
     */
    public static boolean isOverTime(Context context) {
        long time = (Long) SPUtil.get(context, "tj_free_event_time", 0L);
        return System.currentTimeMillis() - time >= SEND_INTERVAL;
    }

    /**
     * 设备唯一标识
     */
    public String getOnlyMark(Context context) {
        return YibaStatistics.getUniqueId(context);
    }

    public String getLocalCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
