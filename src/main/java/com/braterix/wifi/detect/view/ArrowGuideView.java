package com.braterix.wifi.detect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The downward arrow that shows where to pull the ad panel down, until it has been pulled once.
 */
public class ArrowGuideView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowGuideView(Context context) {
        this(context, null);
    }

    public ArrowGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(w / 2, 0);
        path.lineTo(w / 2, h);
        path.moveTo(w / 4, h * 3 / 4);
        path.lineTo(w / 2, h);
        path.lineTo(w * 3 / 4, h * 3 / 4);
        canvas.drawPath(path, paint);
    }
}
