package com.braterix.files.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braterix.files.R;
import com.braterix.wifi.sdk.lib.util.DeviceInfoUtils;

import java.util.List;

/**
 * The tab labels over the picker's pages: a row of labels, count of them across the screen, that
 * scrolls sideways. A tap on a label turns the pager to its page; performLabelClick marks the label
 * of the page shown and scrolls it into view.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout labels;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(final ViewPager viewPager, List<String> tabs, int count, Activity activity) {
        removeAllViews();
        labels = new LinearLayout(activity);
        addView(labels);
        int width = DeviceInfoUtils.getScreenWidth(activity) / count;
        for (int i = 0; i < tabs.size(); i++) {
            View label = LayoutInflater.from(activity).inflate(R.layout.tab_item, labels, false);
            ((TextView) label.findViewById(R.id.textView)).setText(tabs.get(i));
            label.getLayoutParams().width = width;
            final int page = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            labels.addView(label);
        }
    }

    public void performLabelClick(int position) {
        for (int i = 0; i < labels.getChildCount(); i++) {
            labels.getChildAt(i).setSelected(i == position);
        }
        View label = labels.getChildAt(position);
        smoothScrollTo(label.getLeft() - (getWidth() - label.getWidth()) / 2, 0);
    }
}
