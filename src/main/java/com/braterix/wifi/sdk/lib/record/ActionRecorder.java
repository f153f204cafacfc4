package com.braterix.wifi.sdk.lib.record;

import android.content.Context;

import com.braterix.wifi.sdk.lib.util.PrefUtil;

/**
 * Counts the user's actions by code (4: the share button) in prefs.
 */
public class ActionRecorder {
    private static ActionRecorder instance = new ActionRecorder();

    public static ActionRecorder getInstance() {
        return instance;
    }

    public void record(Context context, int action) {
        String key = "action_" + action;
        PrefUtil.put(context, key, (Integer) PrefUtil.get(context, key, 0) + 1);
    }
}
