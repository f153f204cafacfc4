package com.braterix.wifi.detect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of four nodes (the speed levels of the detail screen); the progress is the
 * number of nodes reached.
 */
public class NodeProgressBar extends ProgressBar {
    private static final int NODES = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NodeProgressBar(Context context) {
        this(context, null);
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(NODES);
    }

    public void setProgressByNode(int node) {
        setProgress(node);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        for (int i = 1; i <= NODES; i++) {
            paint.setColor(i <= getProgress() ? Color.parseColor("#44BB22") : Color.LTGRAY);
            canvas.drawCircle(r + (getWidth() - 2 * r) * (i - 1) / (NODES - 1), r, r, paint);
        }
    }
}
