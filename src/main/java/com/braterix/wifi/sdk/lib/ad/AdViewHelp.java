/*
 * Holds ad Views for the three list slots, keyed by signed position, and clears cached ad files.
 * setView stores a View under the same sign rule as AdViewFactory: negative when the slot is ON,
 * positive when it is OUR. getView reads back the key that fits the current status. releaseViews
 * destroys WebViews and empties the map. clearAllAdInfo deletes cached ad files on a background
 * thread when slot 1 is off.
 */
package com.braterix.wifi.sdk.lib.ad;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description：广告显示
 */

public final class AdViewHelp {

    /**
     * The Views are values, so the map holds them strongly until releaseViews clears it.
     */
    private final static WeakHashMap<Integer, View> map = new WeakHashMap<>();
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Throwing here blocks instances even when the constructor is reached by reflection.
     */
    private AdViewHelp() {
        throw new IllegalAccessError("not support");
    }

    /**
     * 清除广告信息
     *
     * @param context context
     * @param isAdDir true：清空广告缓存目录下的文件，false：不清
     */
    public static void clearAllAdInfo(final Context context, final boolean isAdDir) {
        // A null context throws at once rather than silently skipping the cleanup.
        if (context == null) {
            throw new NullPointerException("context params is null");
        }
        // Code -1 resolves to the CONNECT_OK entry, so files are removed only while that slot is
        // off. With isAdDir false, nothing is done.
        if (AdConfigUtils.getAdPositionStatus(context, -1) == AdConfigUtils.AD_STATUS_OFF) {
            if (isAdDir) {
                // Deletion runs on a new single-thread executor, so the method returns before any
                // file is removed.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = getAdInfoParentPath(context);
                        File file = new File(path);
                        if (file.exists() && file.isDirectory()) {
                            String[] files = file.list();
                            // Only direct children are deleted, and the result of each delete is
                            // ignored.
                            for (String fileName : files) {
                                new File(file, fileName).delete();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the external cache directory when storage is mounted or not removable and
     * getExternalCacheDir is non-null; otherwise it uses the internal cache. Both paths end in
     * ad/ad_file.
     */
    private static String getAdInfoParentPath(Context context) {
        //判断是否挂载SD卡以及获取挂载的SD的内部缓存目录
        File path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            File extPath = context.getExternalCacheDir();
            if (extPath != null) {
                path = new File(extPath.getPath() + File.separator + "ad" + File.separator + "ad_file");
            }
        }
        if (path == null) {
            path = new File(context.getCacheDir() + File.separator + "ad" + File.separator + "ad_file");
        }
        return path.getAbsolutePath();
    }


    /**
     * Status 1 reads the negative key and status 2 the positive key. For example, LIST_HEAD with
     * status 2 reads 3. The status is looked up up to twice.
     */
    public static View getView(Context context, @AdPosition int adPosition) {
        if (1 == AdConfigUtils.getAdPositionStatus(context, adPosition)) {
            return map.get(-Math.abs(adPosition));
        } else if (2 == AdConfigUtils.getAdPositionStatus(context, adPosition)) {
            return map.get(Math.abs(adPosition));
        } else {
            return null;
        }
    }

    public static void releaseViews() {
        // Only WebViews are destroyed; other Views are simply dropped when the map is cleared.
        for (Map.Entry<Integer, View> entry : map.entrySet()) {
            View value = entry.getValue();
            if (value != null && value instanceof WebView) {
                WebView webView = (WebView) value;
                webView.destroy();
            }
        }
        map.clear();
    }

    /**
     * A View whose code sign doesn't fit the current status is not stored.
     */
    private static void setAdView(Context context, @AdPosition int adPosition, View view) {
        if (adPosition < 0) {
            if (1 == AdConfigUtils.getAdPositionStatus(context, adPosition)) {
                map.put(adPosition, view);
            }
        }
        if (adPosition > 0) {
            if (2 == AdConfigUtils.getAdPositionStatus(context, adPosition)) {
                map.put(adPosition, view);
            }
        }
    }

    public static void setView(Context applicationContext, @AdPosition int adLocation, View view) {
        // Positions other than the three list slots and their twins are ignored.
        switch (adLocation) {
            case AdPosition.LIST_HEAD:
            case AdPosition.LIST_HEAD_TO_CUSTOM:
            case AdPosition.LIST_BOTTON:
            case AdPosition.LIST_BOTTON_TO_CUSTOM:
            case AdPosition.LIST_WIFI:
            case AdPosition.LIST_WIFI_TO_CUSTOM:
                setAdView(applicationContext, adLocation, view);
                break;
            default:
                break;
        }
    }
}
