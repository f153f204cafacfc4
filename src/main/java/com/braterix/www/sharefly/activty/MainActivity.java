/*
 * Shows a screen that closes itself in three ways: when the screen turns on, 15 seconds after it
 * is paused, or on any touch that no child view handles. Touch-downs are dropped when
 * KeyBoardUtils.isFastDoubleClick() reports a fast repeat. Page start and end, pause and resume
 * are reported to YibaStatistics. The screen-on receiver is registered in onCreate and must be
 * unregistered in onDestroy.
 */
package com.braterix.www.sharefly.activty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.braterix.www.sharefly.utils.KeyBoardUtils;
import com.braterix.yibastatistics.YibaStatistics;

public class MainActivity extends Activity {
    private BroadcastReceiver mBatInfoReceiver;
    /**
     * Any message finishes the activity. Only what 0 is ever sent, and only by onPause.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and returning true consumes the event. The rest of a
        // swallowed gesture then reaches no view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyBoardUtils.isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YibaStatistics.getInstance().onPageStart(this.getClass().getName());
        Log.e("-----1", "onAgencyActivityCreate");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Matches only ACTION_SCREEN_ON because that is the filter's single action.
        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        finish();
                        break;
                }
            }
        };
        registerReceiver(mBatInfoReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YibaStatistics.getInstance().onPageEnd(this.getClass().getName());
        Log.e("-----1", "onAgencyActivityDestroy");
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
        // Drops a pending delayed finish so it cannot fire after the activity is destroyed.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YibaStatistics.getInstance().onPause(this);
        // Clearing first keeps one pending finish, so repeated pauses restart the 15 s (15 * 1000
        // ms) countdown instead of stacking timers.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 15 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YibaStatistics.getInstance().onResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child consumed, so tapping empty space closes the screen.
        finish();
        return super.onTouchEvent(event);
    }
}
