package com.braterix.yibastatistics;

import android.content.Context;

import java.util.ArrayList;

import www.yiba.com.analytics.AnalyticsConfig;
import www.yiba.com.analytics.SessionTracker;

/**
 * The statistics calls of the file-sharing app and the file picker, handed on to the analytics
 * library: events to its own store (YibaEvent), pause and resume to SessionTracker.
 */
public class YibaStatistics {

    private static YibaStatistics instance = new YibaStatistics();

    public static YibaStatistics getInstance() {
        return instance;
    }

    public void onEvent(Context context, String event) {
        AnalyticsConfig.getInstance().track(context, event);
    }

    public void onPause(Context context) {
        SessionTracker.getInstance().onPause(context);
    }

    public void onResume(Context context) {
        SessionTracker.getInstance().onResume(context);
    }

    /**
     * The library measures sessions, not pages: nothing to hand on.
     */
    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    /**
     * The kinds of statistics kept: 1, the library's own events and sessions, always kept; 2, their
     * mirror on the mobile-analytics service, kept only when listed.
     */
    public void setStatisticsType(ArrayList<Integer> types) {
        AnalyticsConfig.getInstance().setEnabled(types.contains(2));
    }
}
