package com.braterix.wifi.detect.pullad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.braterix.wifi.detect.pullad.manager.PullViewPerformer;

/**
 * The floating gift of the pull-down ad: a view in the window that is dragged down to open the ad
 * panel, like GiftTagView, but placed by window coordinates.
 */
public class GiftView extends TextView {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private OnGiftListener listener;
    private int oriY;
    private float downRawY;

    public GiftView(Context context) {
        super(context);
        setText("Gift");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setOnGiftListener(OnGiftListener listener) {
        this.listener = listener;
    }

    public void attachToWindow(int x, int y) {
        oriY = y;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = x;
        params.y = y;
        windowManager.addView(this, params);
    }

    public int getContentHeight() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getRawY() - downRawY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    moveTo((int) (oriY + dy));
                    if (listener != null) {
                        listener.onGiftMoved(params.x, params.y);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    boolean isTop = dy > getHeight() * PullViewPerformer.getInstance().getConfig().getPullSensitivity();
                    listener.onGiftUp(isTop, params.x, params.y);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(int y) {
        params.y = y;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, params);
        }
    }

    private void animateTo(int y) {
        ValueAnimator animator = ValueAnimator.ofInt(params.y, y).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void goCenterBelow(float y) {
        animateTo((int) y);
    }

    public void backToTop() {
        animateTo(oriY);
    }

    public void swingAnim() {
        setPivotY(0);
        animate().rotation(12).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().rotation(0).setDuration(300).start();
            }
        }).start();
    }

    public void release() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    public interface OnGiftListener {
        void onGiftMoved(int x, int y);

        void onGiftUp(boolean isTop, int x, int y);
    }
}
