/*
 * A video view whose height is derived from its measured width and a width-to-height ratio. The
 * ratio comes from the widthHeightRadio XML attribute in the two-argument constructor and is 1.78
 * otherwise.
 */
package com.braterix.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.braterix.ui.R;

public class AdVideoView extends VideoView {
    private final float DEFAULT_RADIO = 1.78f;

    private float radio = DEFAULT_RADIO;

    public AdVideoView(Context context) {
        super(context);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdVideoView);
        radio = typedArray.getFloat(R.styleable.AdVideoView_widthHeightRadio, DEFAULT_RADIO);
        typedArray.recycle();
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // height follows the width by the width/height ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for EXACTLY and AT_MOST and falls back to the current
        // width when the spec is unspecified. For example, a width of 1080 with a ratio of 1.78
        // gives 1080 / 1.78 = 606.7, which the int cast truncates to 606.
        int width = getDefaultSize(getWidth(), widthMeasureSpec);
        int height = (int) (width / radio);
        setMeasuredDimension(width, height);
    }
}
