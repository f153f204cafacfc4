/*
 * Hosts the four category pages (apps, images, music, videos) in a ViewPager with a matching tab
 * strip. initView builds the child fragments in a fixed order and reads the tab labels from a
 * string array. It then links pager and strip both ways: the strip receives the pager through
 * setSomeParam, and every page change calls performLabelClick.
 */
package com.braterix.files.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.files.R;
import com.braterix.files.adapter.FileViewPagerAdapter;
import com.braterix.files.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class FileManangerFragment extends BaseFragment {
    private ViewPager viewPager;
    private View view;
    private AppFragment appFragment;
    private ImageFragment imageFragment;
    private MusicFragment musicFragment;
    private VideoFragment videoFragment;
    private FileViewPagerAdapter fileViewPagerAdapter;
    private List<Fragment> listFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private String[] tabs;
    private int currentItemId = 0;
    private SyncHorizontalScrollView hs;

    @Override
    protected void lazyLoad(int itemId) {
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_file_manager, container, false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView(View view) {
        hs = (SyncHorizontalScrollView) view.findViewById(R.id.hs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // With four pages, a limit of 4 keeps every other page in place once created. Swiping
        // therefore does not rebuild a page or repeat its creation-time loading.
        viewPager.setOffscreenPageLimit(4);
        appFragment = new AppFragment();
        imageFragment = new ImageFragment();
        musicFragment = new MusicFragment();
        videoFragment = new VideoFragment();
        listFragments.clear();
        tabList.clear();
        // This order must match the labels in R.array.fileCategory, because a page index doubles
        // as a tab index.
        listFragments.add(appFragment);
        listFragments.add(imageFragment);
        listFragments.add(musicFragment);
        listFragments.add(videoFragment);
        tabs = getResources().getStringArray(R.array.fileCategory);
        for (int i = 0; i < tabs.length; i++) {
            tabList.add(tabs[i]);
        }
        hs.setSomeParam(viewPager, tabList, 4, getActivity());
        // Selects the initial tab before the adapter is attached; setCurrentItem below selects the
        // same index in the pager.
        hs.performLabelClick(currentItemId);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        fileViewPagerAdapter = new FileViewPagerAdapter(getChildFragmentManager(),listFragments);
        viewPager.setAdapter(fileViewPagerAdapter);

        viewPager.setCurrentItem(currentItemId);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the user swipes between pages.
                hs.performLabelClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
