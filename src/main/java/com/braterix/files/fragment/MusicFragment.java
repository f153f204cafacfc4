package com.braterix.files.fragment;

import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braterix.files.R;
import com.braterix.files.adapter.MusicAdapter;
import com.braterix.files.impl.GridViewChildClick;
import com.braterix.files.model.DataItem;
import com.braterix.files.util.DeviceUtils;
import com.braterix.files.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Music page, in the shape of ImageFragment: the device's MediaStore audio, newest first,
 * grouped by the month it was added, as type 3 items.
 */
public class MusicFragment extends BaseFragment {
    private List<DataItem> list = new ArrayList<>();
    private GridView gridView;
    private MusicAdapter adapter;
    private View view;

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
        if (number == 1) {
            showLoading();
            new AsyncQueryHandler(getActivity().getContentResolver()) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    List<DataItem> items = readMedia(cursor, 3);
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    list.clear();
                    list.addAll(items);
                    hideLoading();
                    adapter.refresh(list);
                }
            }.startQuery(1, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATE_ADDED}, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        }
    }

    /**
     * The rows of a DATA, _ID, DATE_ADDED cursor whose file exists, as items of the given type.
     */
    static List<DataItem> readMedia(Cursor cursor, int type) {
        List<DataItem> items = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                if (file.exists()) {
                    DataItem bean = new DataItem();
                    bean.setFilePath(path);
                    bean.setSize(file.length());
                    bean.setName(DeviceUtils.getFileName(path));
                    bean.setType(type);
                    bean.setTime(TimeUtil.paserTimeToYM(cursor.getLong(2)));
                    items.add(bean);
                }
            }
            cursor.close();
        }
        return items;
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
        gridView.setNumColumns(1);
        adapter = new MusicAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataItem bean = list.get(position);
                bean.setSelect(!bean.isSelect());
                adapter.notifyDataSetChanged();
                fileChange(bean);
            }
        });
        adapter.setGridViewChildClick(new GridViewChildClick() {
            @Override
            public void AllSelect(int startPosition, int count, boolean isSelect) {
                for (int i = startPosition; i < (startPosition + count); i++) {
                    list.get(i).setSelect(isSelect);
                }
                adapter.notifyDataSetChanged();
                fileListChange(list.subList(startPosition, startPosition + count));
            }
        });
    }
}
