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
import com.braterix.files.adapter.VideoAdapter;
import com.braterix.files.impl.GridViewChildClick;
import com.braterix.files.model.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Video page, in the shape of ImageFragment: the device's MediaStore video, newest first,
 * grouped by the month it was added, as type 4 items.
 */
public class VideoFragment extends BaseFragment {
    private List<DataItem> list = new ArrayList<>();
    private GridView gridView;
    private VideoAdapter adapter;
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
                    List<DataItem> items = MusicFragment.readMedia(cursor, 4);
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    list.clear();
                    list.addAll(items);
                    hideLoading();
                    adapter.refresh(list);
                }
            }.startQuery(1, null, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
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
        gridView.setNumColumns(1);
        adapter = new VideoAdapter(getActivity(), list);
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
