/*
 * Loads images from the device media store and shows them in a grid of selectable items.
 * lazyLoad(1) from BaseFragment starts an asynchronous MediaStore query. QueryHandler turns the
 * cursor into DataItems dated by year and month and posts them to PictureHandler. PictureHandler
 * refills the shared list, hides the loading overlay and refreshes ImageAdapter. Item taps and
 * section select-all update selection flags and report them through fileChange and fileListChange.
 */
package com.braterix.files.fragment;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braterix.files.R;
import com.braterix.files.adapter.ImageAdapter;
import com.braterix.files.impl.GridViewChildClick;
import com.braterix.files.model.DataItem;
import com.braterix.files.util.DeviceUtils;
import com.braterix.files.util.TimeUtil;
import com.braterix.yibastatistics.YibaStatistics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment {
    private List<DataItem> list = new ArrayList<>();
    private GridView gridView;
    private ImageAdapter adapter;
    private final int MesCode = 101;
    private PictureHandler handler;
    private View view;

    private void getPictures() {
        if (queryHandler == null) {
            // Created on first use with the activity's content resolver; its completion callback
            // runs on the thread that created it.
            queryHandler = new QueryHandler(getActivity());
        }
        showLoading();
        // Requests the columns DATA, _ID and DATE_ADDED in that order, newest first.
        // onQueryComplete reads the path as column 0.
        queryHandler.startQuery(1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    private QueryHandler queryHandler;

    public void clearNotifyDataSetChange() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
            fileListChange(list);
        }
    }

    @Override
    protected void lazyLoad(int number) {
       // Only the first view creation loads. The adapter and handler already exist at this point,
       // because BaseFragment calls initView before onVisible.
       if (number == 1) {
           getPictures();
       }
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image, container, false);
        return view;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        handler = new PictureHandler(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YibaStatistics.getInstance().onEvent(getContext(), "transfer_send_choose_image");
                DataItem bean = list.get(position);
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                adapter.notifyDataSetChanged();
                fileChange(bean);
            }
        });
        // The adapter wraps the same list that PictureHandler later refills.
        adapter = new ImageAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        adapter.setGridViewChildClick(new GridViewChildClick() {
            @Override
            public void AllSelect(int startPosition, int count, boolean isSelect) {
                // Marks positions startPosition through startPosition + count - 1. The reported
                // subList is a view over that same range.
                for (int i = startPosition; i < (startPosition + count); i++) {
                    list.get(i).setSelect(isSelect);
                }
                adapter.notifyDataSetChanged();
                fileListChange(list.subList(startPosition, startPosition + count));
            }
        });
    }

    private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Starts empty, so a null cursor still sends an empty list and ends the loading state.
            List<DataItem> images = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);

                    // The suffix test is case-sensitive, so a path ending in ".JPG" is skipped.
                    // Files missing on disk are skipped as well.
                    if (path.endsWith(".jpg") || path.endsWith(".png")
                            || path.endsWith(".jpeg")) {
                        File file = new File(path);
                        if (file.exists()) {
                            DataItem bean = new DataItem();
                            bean.setFilePath(path);
                            bean.setSize(file.length());
                            bean.setName(DeviceUtils.getFileName(path));
                            bean.setType(2);
                            // The item's time string is derived from DATE_ADDED through
                            // TimeUtil.paserTimeToYM.
                            bean.setTime(TimeUtil.paserTimeToYM(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))));
                            // contains relies on DataItem's equals, so items equal under that rule
                            // are added only once.
                            if (!images.contains(bean)) {
                                images.add(bean);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            Message msg = Message.obtain();
            msg.what = MesCode;
            msg.obj = images;
            // The list update is passed to PictureHandler as a message rather than applied here,
            // so it happens in handleMessage.
            handler.sendMessage(msg);
        }
    }

    private class PictureHandler extends Handler {
        private WeakReference<ImageFragment> weakReference;

        public PictureHandler(ImageFragment fragment) {
            weakReference = new WeakReference<ImageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageFragment activity = weakReference.get();
            if (activity == null || activity.getActivity() == null || activity.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MesCode:
                    activity.list.clear();
                    // The cast matches the ArrayList built in onQueryComplete.
                    activity.list.addAll((ArrayList<DataItem>) msg.obj);
                    activity.hideLoading();
                    activity.showView();
                    break;
            }
        }
    }

    /**
     * 显示
     */
    void showView() {
        // The adapter normally exists already from initView, so this usually passes the refilled
        // list to adapter.refresh.
        if (adapter == null) {
            adapter = new ImageAdapter(getActivity(), list);
            gridView.setAdapter(adapter);
        } else {
            adapter.refresh(list);
        }
    }

}
