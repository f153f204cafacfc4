package com.braterix.wifi.sdk.lib.task;

import android.content.Context;

/**
 * Only what CommonService compiles against; fetching the SDK's config comes with the SDK-service
 * and ads parts.
 */
public class TaskScheduler {

    public static void init(Context context, Object callback) {
    }

    public static void start() {
    }
}
