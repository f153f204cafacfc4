package com.braterix.wifi.detect.pullad.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.braterix.wifi.detect.pullad.manager.PullViewPerformer;
import com.braterix.wifi.detect.utils.DensityUtils;

/**
 * The gift tag at the top of the detect page: pulled down further than its height times the
 * config's pull sensitivity it opens the ad panel (onGiftUp with isTop true), otherwise it goes
 * back up.
 */
public class GiftTagView extends TextView {
    /** The tag's window Y when the pull starts (PullViewManager sets it). */
    public int oriY;
    private OnGiftListener listener;
    private float downRawY;
    private float downY;

    public GiftTagView(Context context) {
        super(context);
    }

    public GiftTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGiftListener(OnGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getRawY() - downRawY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    setY(downY + dy);
                    if (listener != null) {
                        listener.onGiftMoved((int) event.getRawX(), (int) (oriY + dy), getHeight());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    boolean isTop = dy > getHeight() * PullViewPerformer.getInstance().getConfig().getPullSensitivity();
                    listener.onGiftUp(isTop, (int) event.getRawX(), (int) (oriY + dy));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void goCenterBelow(float y) {
        ObjectAnimator.ofFloat(this, "Y", y).setDuration(500).start();
    }

    public void backToTop() {
        ObjectAnimator.ofFloat(this, "Y", -DensityUtils.dp2px(getContext(), 2)).setDuration(500).start();
    }

    public void swingAnim() {
        setPivotX(getWidth() / 2f);
        setPivotY(0);
        ObjectAnimator.ofFloat(this, "rotation", 0, 12, -12, 8, -8, 0).setDuration(1200).start();
    }

    public interface OnGiftListener {
        void onGiftUp(boolean isTop, int x, int y);

        void onGiftMoved(int x, int y, int fullHeight);
    }
}
