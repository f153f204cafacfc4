package com.braterix.ad.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.braterix.adlibrary.Config;
import com.braterix.adlibrary.model.AdEntity;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.task.AdEventTask;
import com.braterix.ui.dialog.AdClickToApplovinTask;

/**
 * Builds the banner view of one ad position in the Wi-Fi list; its impressions and clicks are
 * reported as list ad events.
 */
public abstract class AdViewAdapter {
    protected final Context context;
    protected final int position;

    protected AdViewAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    public abstract View createView(AdInfo adInfo);

    public abstract void release();

    protected void reportEvent(int eventType, AdInfo adInfo) {
        AdEntity adEntity = new AdEntity(adInfo.getAdType(), adInfo.getAdImage(), adInfo.getAdAction(), adInfo.getAdTrackerImpression(),
                adInfo.getAdTrackerComplete(), adInfo.getCenterName(), adInfo.getAdTitle(), adInfo.getFakePackage(), adInfo.getLevel(), position);
        AdEventTask.getInstance(context).uploadEvent(eventType, Config.EVENT_TYPE_MAP.get(eventType), adEntity);
    }

    /**
     * Opens the ad's target as the ad dialogs do: the store page when the link names a package,
     * else the link itself.
     */
    protected void openAd(AdInfo adInfo, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        AdClickToApplovinTask.get(action);
        try {
            startView(AdClickToApplovinTask.parsePackageName(action));
        } catch (ActivityNotFoundException notFoundException) {
            try {
                startView(action);
            } catch (ActivityNotFoundException exception) {
                reportEvent(Config.AdEventType.NO_BROWSER, adInfo);
            }
        }
        reportEvent(Config.AdEventType.FEED_CLICK, adInfo);
    }

    private void startView(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
