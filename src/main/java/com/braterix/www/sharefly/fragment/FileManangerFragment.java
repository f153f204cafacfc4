/*
 * Hosts the file-picking pager. Six page fragments (history, images, music, video, apps and a file
 * browser) sit in a ViewPager whose tab labels come from the fileCategory string array, and a
 * SyncHorizontalScrollView tab strip follows the selected page. The media pages report checked
 * items through fileChange and fileListChange, and the browser reports them through onFileItemAdd
 * and onFileItemRemove. Both paths build a fresh DataItem and add it to, or remove it from, the
 * shared Cache.chosedFileSet. A page index given before the view exists is stored and applied when
 * initView runs.
 */
package com.braterix.www.sharefly.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.filemanager.FileCategoryActivity;
import com.braterix.filemanager.FileInfo;
import com.braterix.filemanager.FileViewActivity;
import com.braterix.files.adapter.FileViewPagerAdapter;
import com.braterix.files.fragment.AppFragment;
import com.braterix.files.fragment.ImageFragment;
import com.braterix.files.fragment.MusicFragment;
import com.braterix.files.fragment.VideoFragment;
import com.braterix.files.model.DataItem;
import com.braterix.files.view.SyncHorizontalScrollView;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.base.BaseFragment;
import com.braterix.www.sharefly.cache.Cache;
import com.braterix.www.sharefly.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FileManangerFragment extends BaseFragment implements FileViewActivity.OnFileItemCheckedListener,  com.braterix.files.fragment.BaseFragment.FileChangeListener {

    private SyncHorizontalScrollView hs;
    private ViewPager viewPager;
    private HistoryFragment historyFragment;
    private FileViewActivity fileFragment;
    private AppFragment appFragment;
    private ImageFragment imageFragment;
    private MusicFragment musicFragment;
    private VideoFragment videoFragment;
    private FileCategoryActivity fileCategoryActivity;
    private List<Fragment> listFragments = new ArrayList<Fragment>();
    private List<String> tabList = new ArrayList<String>();
    /**
     * Remembered across view recreation and applied to both the tab strip and the pager in
     * initView. Swipes do not change it, so a recreated view opens at the last index passed to
     * setCurrentPage.
     */
    private int currentItemId = 0;
    private String[] tabs;

    private ChatAllHistoryFragment chatAllHistoryFragment;

    private View view;

    private ViewPager.OnPageChangeListener onViewPagerListener;

    private FileViewPagerAdapter fileViewPagerAdapter;

    /**
     * Before onCreateView the pager is null, so the index is only stored for initView to use.
     */
    public void setCurrentPage(int currentPage) {
        this.currentItemId = currentPage;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentItemId);
        }
    }


    public FileManangerFragment() {

    }

    /**
     * Before the first view is created all these pages are null and the call does nothing. Each
     * page is told to clear its own selection, but Cache.chosedFileSet itself is not changed here.
     */
    public void clearAllSelectFiles() {


        if (fileCategoryActivity != null) {
            fileCategoryActivity.clearAllSelectFile();
        }

        if (appFragment!=null){
            appFragment.clearNotifyDataSetChange();
        }

        if (imageFragment!=null){
            imageFragment.clearNotifyDataSetChange();
        }

        if (musicFragment!=null){
            musicFragment.clearNotifyDataSetChange();
        }

        if (videoFragment!=null){
            videoFragment.clearNotifyDataSetChange();
        }

    }

    /**
     * fragment call back
     */
    @Override
    public void fileChange(DataItem dataItem) {
        // The lookup uses a new copy carrying only name, type, size and path, not the page's own
        // object, so whether the set contains it depends on how DataItem compares such copies.
        if (dataItem != null) {
            DataItem item = new DataItem();
            item.setName(dataItem.getName());
            item.setType(dataItem.getType());
            item.setSize(dataItem.getSize());
            item.setFilePath(dataItem.getFilePath());
            // Four cases: in the set and deselected means removed; in the set and selected means
            // unchanged; absent and selected means added; absent and deselected means ignored.
            if (Cache.chosedFileSet.contains(item)) {
                if (!dataItem.isSelect()) {
                    Cache.chosedFileSet.remove(item);
                }
            } else {
                if (dataItem.isSelect()) {
                    Cache.chosedFileSet.add(item);
                }
            }
        }
    }

    @Override
    public void fileListChange(List<DataItem> itemList) {
        if (itemList != null) {
            // Items are handled one at a time through fileChange, in list order; a null list is
            // ignored.
            int count = itemList.size();
            for (int i = 0; i < count; i++) {
                fileChange(itemList.get(i));
            }
        }
    }

    /**
     * Callable only after onCreateView, because viewPager is assigned in initView.
     */
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_file_manager, container, false);
        initView(view);
        return view;
    }

    public void initView(View v) {


        hs = (SyncHorizontalScrollView) v.findViewById(R.id.hs);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        // With six pages and a limit of five on each side, every page stays created whatever page
        // is selected.
        viewPager.setOffscreenPageLimit(5);

        historyFragment=new HistoryFragment();
        fileFragment = new FileViewActivity();
        appFragment = new AppFragment();
        imageFragment = new ImageFragment();
        musicFragment = new MusicFragment();
        videoFragment = new VideoFragment();
        fileCategoryActivity = new FileCategoryActivity();
        // Listeners are attached before the pages go into the adapter, so a page can report
        // selections as soon as it is shown.
        appFragment.setFileChangeListener(this);
        imageFragment.setFileChangeListener(this);
        musicFragment.setFileChangeListener(this);
        videoFragment.setFileChangeListener(this);
        fileCategoryActivity.setOnFileItemCheckedListener(this);
        // Cleared first so that recreating the view does not add a second set of pages.
        listFragments.clear();
        listFragments.add(historyFragment);
        listFragments.add(imageFragment);
        listFragments.add(musicFragment);
        listFragments.add(videoFragment);
        listFragments.add(appFragment);
        listFragments.add(fileCategoryActivity);
        // Tab i selects page i, so this array's order must match the order of listFragments above.
        tabs = getResources().getStringArray(R.array.fileCategory);
        tabList.clear();
        for (int i = 0; i < tabs.length; i++) {
            tabList.add(tabs[i]);
        }
        hs.setSomeParam(viewPager, tabList, 4, getActivity());
        // The tab strip is moved to the remembered index before the pager has its adapter, and the
        // pager follows a few lines below.
        hs.performLabelClick(currentItemId);

        fileViewPagerAdapter = new FileViewPagerAdapter(getChildFragmentManager(), listFragments);

        viewPager.setAdapter(fileViewPagerAdapter);
        viewPager.setCurrentItem(currentItemId);

        // Each event is passed on to the outside listener when one is set; onPageSelected also
        // moves the tab strip to the swiped page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (onViewPagerListener!=null) {
                    onViewPagerListener.onPageScrollStateChanged(arg0);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                if (onViewPagerListener!=null) {
                    onViewPagerListener.onPageScrolled(arg0, arg1, arg2);
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                if (onViewPagerListener!=null) {
                    onViewPagerListener.onPageSelected(arg0);
                }
                hs.performLabelClick(arg0);
            }

        });

    }

    /**
     * Only one outside listener is held, and a new call replaces it. It may be set before or after
     * initView, because the pager's listener reads this field at each event.
     */
    public void setOnViewPagerListener(ViewPager.OnPageChangeListener listener)
    {
        this.onViewPagerListener = listener;
    }


    @Override
    public void onFileItemAdd(FileInfo fileInfo) {
        addFiles2Cache(fileInfo, true);
    }

    @Override
    public void onFileItemRemove(FileInfo fileInfo) {
        addFiles2Cache(fileInfo, false);
    }

   // 文件选中取消
    private void addFiles2Cache(FileInfo fileInfo, boolean isAdd) {
        // Builds the set entry from the browser's FileInfo, with the type chosen by lowercased
        // extension. For example, "Song.MP3" ends with ".mp3" and gets type 3, while "notes.txt"
        // matches no branch and stays 0.
        DataItem item = new DataItem();
        item.setName(fileInfo.fileName);
        item.setFilePath(fileInfo.filePath);
        item.setSize(fileInfo.fileSize);
        int t=0;
        String name = fileInfo.fileName.toLowerCase();
        // 文件类型
        if (name.endsWith(".apk")) {//APP
            t = 1;
        }else if(name.endsWith(".mp3")||name.endsWith(".wma")||name.endsWith(".wav")){//音乐
            t = 3;
        }else if(name.endsWith(".avi")||name.endsWith(".mp4")||name.endsWith(".rmvb")||name.endsWith(".flv")){//视频
            t = 4;
        }else if(name.endsWith(".jpg")||name.endsWith(".gif")||name.endsWith(".png")){//图片
            t = 2;
        }
        item.type = t;

        // Same add and remove rule as fileChange: an add call inserts a missing item, a remove
        // call deletes a present one, and the other cases leave the set unchanged.
        if (Cache.chosedFileSet.contains(item)) {
            if (!isAdd)
                Cache.chosedFileSet.remove(item);
        } else {
            if (isAdd)
                Cache.chosedFileSet.add(item);
            LogUtil.i("添加文件："+item.toString());
        }
    }




}
