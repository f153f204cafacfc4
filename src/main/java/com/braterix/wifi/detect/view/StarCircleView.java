/*
 * Draws a white ring centred in the view, with a faint filled disc just inside it, using one Paint
 * that each draw step reconfigures. onMeasure caches the measured size, and the draw methods use
 * it to find the centre. setTransparent switches between two sets of alpha levels and requests a
 * redraw.
 */
package com.braterix.wifi.detect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.utils.DensityUtils;

public class StarCircleView extends View {

    private int rStar;
    private int rCircle;
    private int circleStroke;

    /**
     * Alpha of 153 out of 255, used for the ring and star paint while transparency is on.
     */
    private int tranparentV;
    private static final double TRANPARENT_RATIO = 0.6;

    /**
     * Every draw step shares this Paint, so each one sets its own colour, style and alpha instead
     * of relying on what the previous step left.
     */
    private Paint paint = new Paint();

    private int viewWidth;//view的宽度
    private int viewHeight;//view的高度

    public StarCircleView(Context context) {
        super(context);
        init(context);
    }

    public StarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rCircle = (int) context.getResources().getDimension(R.dimen.detect_circle);
        rStar = DensityUtils.dp2px(context, 112f);
        circleStroke = DensityUtils.dp2px(context, 4.2f);

        tranparentV = 0x99;
    }

    public void drawCircle(Canvas canvas) {
        // setAlpha must come after setColor, because setColor also replaces the alpha.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleStroke);
        if (hasTransparent) {
            paint.setAlpha(tranparentV);
        } else {
            paint.setAlpha(255);
        }
        // The centre uses integer halves of the cached size, so a 301px width gives x = 150. Until
        // the first measure both values are 0, and the ring sits at the top-left corner.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, rCircle, paint);
    }

    public void drawCircleBg(Canvas canvas) {
        // The setAlpha call below overwrites this colour's alpha, so only its white RGB part takes
        // effect.
        paint.setColor(Color.parseColor("#10FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        if (hasTransparent) {
            paint.setAlpha(32);
        } else {
            paint.setAlpha(48);
        }
        // A stroke straddles its path, so the ring's inner edge is at rCircle - circleStroke/2.
        // For example, radius 200 and stroke 13 give 200 - 6 = 194, and the disc fills exactly up
        // to that edge.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, rCircle - circleStroke / 2, paint);
    }

    public void drawStar(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        if (hasTransparent) {
            paint.setAlpha(tranparentV);
        } else {
            paint.setAlpha(255);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        drawCircle(canvas);
        drawCircleBg(canvas);
        drawStar(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //在这个方法里获得控件实际的宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    private boolean hasTransparent = false;

    /**
     * invalidate schedules onDraw so the new alpha levels appear.
     */
    public void setTransparent(boolean hasTransparent) {
        this.hasTransparent = hasTransparent;
        this.invalidate();
    }
}
