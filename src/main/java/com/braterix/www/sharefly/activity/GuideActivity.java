/*
 * Shows a two-page image guide and then sends the user on to MainActivity. onCreate builds the
 * pages, then checks a stored flag and goes straight to MainActivity if the guide was already
 * accepted. The agree button appears only on the last page. Tapping it stores the flag, so later
 * launches skip the guide.
 */
package com.braterix.www.sharefly.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braterix.www.sharefly.utils.SPUtils;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public static final String GUIDE_WAS_SHOW = "GUIDE_WAS_SHOW";
    private ArrayList<ImageView> views;
    private ViewPagerAdapter vpAdapter;
    @Bind(R.id.vp_guide)
    ViewPager vpGuide;
    @Bind(R.id.btn_agree)
    Button btnAgree;

    /**
     * One guide page is built per entry, so adding an image here adds a page and moves the agree
     * button to the new last page.
     */
    private static final int pics[] = {R.mipmap.guide1, R.mipmap.guide2};

    private void initData() {
        // Hidden up front because onPageSelected is not called for the initial page 0.
        btnAgree.setVisibility(View.GONE);
        views = new ArrayList<>();
        // The adapter keeps a reference to this list, which is filled below before the pager
        // receives the adapter.
        vpAdapter = new ViewPagerAdapter(views);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        vpGuide.setAdapter(vpAdapter);
        vpGuide.setOnPageChangeListener(this);
    }

    @OnClick(R.id.btn_agree)
    public void onBtnAgree(View view) {
        SPUtils.put(this, GUIDE_WAS_SHOW, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initData();
        // The pages are built before this check, so they are created even when the guide is
        // skipped.
        boolean guideShow = (boolean) SPUtils.get(this, GUIDE_WAS_SHOW, false);
        if (guideShow) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With two images, the button shows on page 1 and hides again when the user swipes back to
        // page 0.
        if (position == views.size() - 1) {
            btnAgree.setVisibility(View.VISIBLE);
        } else {
            btnAgree.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> views;

        public ViewPagerAdapter(ArrayList<ImageView> views) {
            this.views = views;
        }

        /**
         * Detaches the page view without discarding it; instantiateItem attaches the same
         * ImageView again when the page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // Returns 0 pages if the list is null.
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches a page to its view.
            return view == object;
        }

        /**
         * Each page view is created once in initData and is only attached here, at index 0 of the
         * pager.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

    }
}
