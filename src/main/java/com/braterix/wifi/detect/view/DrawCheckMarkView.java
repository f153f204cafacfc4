package com.braterix.wifi.detect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.braterix.wifi.detect.R;

/**
 * A check mark, in a circle when withCircle is set, drawn stroke by stroke each time it is shown
 * when withAnimation is set.
 */
public class DrawCheckMarkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path check = new Path();
    private final Path part = new Path();
    private boolean withCircle;
    private boolean withAnimation;
    private long shownAt;

    public DrawCheckMarkView(Context context) {
        this(context, null);
    }

    public DrawCheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawCheckMarkView);
        withCircle = a.getBoolean(R.styleable.DrawCheckMarkView_withCircle, false);
        withAnimation = a.getBoolean(R.styleable.DrawCheckMarkView_withAnimation, false);
        a.recycle();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        shownAt = getDrawingTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = paint.getStrokeWidth();
        if (withCircle) {
            canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - s, paint);
        }
        check.reset();
        check.moveTo(w * 0.28f, h * 0.52f);
        check.lineTo(w * 0.44f, h * 0.68f);
        check.lineTo(w * 0.74f, h * 0.36f);
        float done = withAnimation ? Math.min(1f, (getDrawingTime() - shownAt) / 300f) : 1f;
        PathMeasure measure = new PathMeasure(check, false);
        part.reset();
        measure.getSegment(0, measure.getLength() * done, part, true);
        canvas.drawPath(part, paint);
        if (done < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
