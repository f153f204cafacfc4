package com.braterix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dialog that hands a touch outside its window to onTouchOutside, which cancels it unless a
 * subclass overrides it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE || (decor != null && event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getX() < 0 || event.getY() < 0 || event.getX() > decor.getWidth() || event.getY() > decor.getHeight()))) {
            onTouchOutside();
            return true;
        }
        return super.onTouchEvent(event);
    }

    protected void onTouchOutside() {
        cancel();
    }
}
