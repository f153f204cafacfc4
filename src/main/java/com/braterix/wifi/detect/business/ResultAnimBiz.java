/*
 * Slides a result view upward and tells the hosting DetectResultActivity when the slide ends.
 * initResultAreaAnim must run before startAnim or stopAnim, which use the single animator it
 * builds and ignore their type argument.
 */
package com.braterix.wifi.detect.business;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.braterix.wifi.detect.activity.DetectResultActivity;

public class ResultAnimBiz {
    public static final int ANIM_RESULT_AREA = 1;
    public static final int ANIM_AD_AREA = 2;
    ObjectAnimator animResultArea;
    private DetectResultActivity activity;
    private OnAnimChangeListener listener;

    public ResultAnimBiz(Activity activity) {
        // Both casts require the activity to be a DetectResultActivity implementing
        // OnAnimChangeListener, otherwise construction throws ClassCastException.
        this.activity = (DetectResultActivity) activity;
        this.listener = (OnAnimChangeListener) activity;
    }

    public void initResultAreaAnim(View resultArea, float dis) {
        // Moves from 0 to -dis; for example, dis 300 lifts the view 300 px over 400 ms at constant
        // speed.
        animResultArea = ObjectAnimator.ofFloat(resultArea, "translationY", new float[]{0, -dis});
        animResultArea.setInterpolator(new LinearInterpolator());
        animResultArea.setDuration(400);
        animResultArea.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.animEnd(ANIM_RESULT_AREA);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void startAnim(int type) {
        animResultArea.start();
    }

    public void stopAnim(int type) {
        // end() jumps straight to the final offset rather than stopping in place.
        animResultArea.end();
    }

    public interface OnAnimChangeListener {
        public void animEnd(int type);
    }
}
