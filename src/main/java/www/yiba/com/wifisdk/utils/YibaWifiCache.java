package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.text.TextUtils;

public class YibaWifiCache {


    private YibaWifiCache() {
    }

    /**
     * The holder class creates the single instance lazily on first getInstance call.
     */
    static class YibaWifiCacheHolder {

        private static YibaWifiCache yibaWifiCache = new YibaWifiCache();
    }

    protected static YibaWifiCache getInstance() {

        return YibaWifiCacheHolder.yibaWifiCache;
    }


    protected void saveCommit(Context context, String json) {
        if (context == null) {
            return;
        }
        synchronized (this) {
            String wifiCacheCommit = (String) SPUtil.get(context, "wifi_cache_commit", "");
            // Entries are stored in one string, each ending in ";"; a duplicate is skipped by a
            // substring check, so JSON containing ";" would be split apart later.
            if (!wifiCacheCommit.contains(json)) {
                wifiCacheCommit += json;
                wifiCacheCommit += ";";
                SPUtil.put(context, "wifi_cache_commit", wifiCacheCommit);
            }
        }
    }


    protected void saveShareUnsure(Context context, String json) {

        if (context == null) {
            return;
        }
        synchronized (this) {
            String wifiCacheCommit = (String) SPUtil.get(context, "wifi_cache_share_unsure", "");
            // Same ";"-terminated, substring-deduplicated format as saveCommit, under its own key.
            if (!wifiCacheCommit.contains(json)) {
                wifiCacheCommit += json;
                wifiCacheCommit += ";";

                SPUtil.put(context, "wifi_cache_share_unsure", wifiCacheCommit);
            }
        }
    }


    protected void saveShareSure(Context context, String json) {
        if (context == null) {
            return;
        }
        synchronized (this) {
            String wifiCacheCommit = (String) SPUtil.get(context, "wifi_cache_share_sure", "");
            // Same format again, under the "sure" key.
            if (!wifiCacheCommit.contains(json)) {
                wifiCacheCommit += json;
                wifiCacheCommit += ";";

                SPUtil.put(context, "wifi_cache_share_sure", wifiCacheCommit);
            }
        }
    }


    protected void up(Context context) {
        // The three queues are uploaded independently, each on its own thread.
        upCommit(context);
        upShareSure(context);
        upShareUnsure(context);
    }

    protected void upCommit(final Context context) {
        synchronized (this) {
            if (context != null) {
                String wifiCacheCommit = (String) SPUtil.get(context, "wifi_cache_commit", "");
                if (!TextUtils.isEmpty(wifiCacheCommit)) {
                    // The trailing ";" yields no empty last element, because split drops trailing
                    // empty strings.
                    final String[] split = wifiCacheCommit.split(";");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String temp = "";
                            for (int i = 0; i < split.length; i++) {
                                // Type 0 is used for commit entries; shares use 1 for sure and 2
                                // for unsure.
                                boolean b = WifiUtils.upCacheWifi(context, split[i], 0,0);
                                if (!b) {
                                    temp += split[i];
                                    temp += ";";
                                }
                            }
                            // Only entries that failed are written back, replacing the key, so
                            // successful ones are removed.
                            SPUtil.put(context, "wifi_cache_commit", temp);
                        }
                    }).start();

                }
            }
        }
    }


    /**
     * 上传WiFiKey
     * @param context
     */
    protected void upShareUnsure(final Context context) {

        synchronized (this) {
            if (context != null) {
                String wifiCacheCommit = (String) SPUtil.get(context, "wifi_cache_share_unsure", "");
                if (!TextUtils.isEmpty(wifiCacheCommit)) {
                    final String[] split = wifiCacheCommit.split(";");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String temp = "";
                            for (int i = 0; i < split.length; i++) {
                                boolean b = WifiUtils.upCacheWifi(context, split[i],2,0);
                                if (!b) {
                                    temp += split[i];
                                    temp += ";";
                                }
                            }
                            // Failed unsure entries are kept for the next upload.
                            SPUtil.put(context, "wifi_cache_share_unsure", temp);
                        }
                    }).start();

                }
            }
        }
    }



    /**
     * 上传WiFiKey
     * @param context
     */
    protected void upShareSure(final Context context) {

        synchronized (this) {
            if (context != null) {
                String wifiCacheCommit = (String) SPUtil.get(context, "wifi_cache_share_sure", "");
                if (!TextUtils.isEmpty(wifiCacheCommit)) {
                    final String[] split = wifiCacheCommit.split(";");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String temp = "";
                            for (int i = 0; i < split.length; i++) {
                                boolean b = WifiUtils.upCacheWifi(context, split[i],1,0);
                                if (!b) {
                                    temp += split[i];
                                    temp += ";";
                                }
                            }
                            // Failed sure entries are kept for the next upload.
                            SPUtil.put(context, "wifi_cache_share_sure", temp);
                        }
                    }).start();

                }
            }
        }
    }
}
