/*
 * Shows one image in an ImageView using a file in the activity's cache directory; the chained
 * setters configure it and load starts the work. load resolves the file by name, then either
 * decodes the existing file or downloads the URL into that file and decodes it. The bitmap is set
 * on the view through runOnUiThread and kept in a field so recycle can free it.
 */
package com.braterix.wifi.sdk.lib.guideflow.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.braterix.conncountlib.utils.HttpUtils;

import java.io.File;

public class ImageLoader {

    ImageView imageView;
    String url;
    Activity activity;
    Bitmap bitmap;
    boolean fromCache;

    private void showFromFile(File file) {
        // BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private void downloadAndShow(final File file) {
        HttpUtils.downloadFile(url,
                file.getAbsolutePath(),
                new HttpUtils.Callback() {
                    @Override
                    public void ok(String content) {
                        // Skips decoding if no activity was set, because runOnUiThread needs one.
                        if(activity == null) return;
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Leaves the view unchanged when the downloaded file does not
                                // decode.
                                if(bitmap!= null)
                                    imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                    @Override
                    public void fail() {
                    }
                });
    }

    public ImageLoader setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImageLoader setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageLoader setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    /**
     * Call only once the view no longer shows this bitmap, as when the activity is destroyed.
     */
    public void recycle() {
        if(bitmap!= null)
            bitmap.recycle();
    }

    /**
     * setActivity must come first, since getCacheFile reads the activity's cache directory.
     */
    public void load(String cacheImgName) {
        File file = getCacheFile(cacheImgName);
        if(file == null) return;
        if(fromCache)
            showFromFile(file);
        else
            downloadAndShow(file);
    }

    public File getCacheFile(String cacheName) {
        File cacheDir = activity.getCacheDir();
        if(cacheDir!= null)
            return new File(cacheDir, cacheName);
        return null;
    }
}
