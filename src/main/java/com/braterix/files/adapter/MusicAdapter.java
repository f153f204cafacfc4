/*
 * Feeds a sticky-header list of music items, grouped by runs of equal getTime values. Unlike lazy
 * tracking, buildSections scans the whole list up front in the constructor and in refresh. It
 * records section starts in positionList with false flags in sectionSelectList, then fills
 * countList and pcmap at the last index. getHeaderId and getHeaderView only read that state, so
 * they work in any call order. A header's select-all toggle flips its section's flag and reports
 * the header position, count and new state to the listener passed to setGridViewChildClick.
 */
package com.braterix.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gridview.lib.StickyGridHeadersBaseAdapter;
import com.braterix.files.R;
import com.braterix.files.impl.GridViewChildClick;
import com.braterix.files.model.DataItem;
import com.braterix.files.util.DeviceUtils;
import com.braterix.files.util.GroupCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter that groups music items into sections by runs of equal getTime() values. Sections
 * are built whenever the data is set.
 */
public class MusicAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private Context context;
    private List<DataItem> list;
    private ViewHolder viewHolder;
    private LayoutInflater mInflater;
    /**
     * Item of the most recent getView call, overwritten on each bind.
     */
    private DataItem bean;
    private GridViewChildClick gridViewChildClick;
    /**
     * Start position of each section in list order, filled by buildSections.
     */
    private List<Integer> positionList = new ArrayList<>();
    private List<Boolean> sectionSelectList = new ArrayList<>();
    private List<Integer> countList = new ArrayList<>();
    /**
     * Count keyed by section start position, as built by GroupCount.getPCmap.
     */
    private HashMap<Integer, Integer> pcmap = new HashMap<>();

    public MusicAdapter(Context context, List<DataItem> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // Sections are built before any header is requested, so getHeaderId never sees empty
        // tracking for a non-empty list.
        buildSections();
    }

    private void buildSections() {
        // Both lists are cleared in place and the counts replaced, so a rebuild never keeps starts
        // from an earlier list.
        positionList.clear();
        sectionSelectList.clear();
        countList = new ArrayList<>();
        pcmap = new HashMap<>();
        // With no list, tracking stays empty and getCount reports zero.
        if (null == list) {
            return;
        }
        String time = "";
        for (int i = 0; i < list.size(); i++) {
            String nowTime = list.get(i).getTime();
            // A new section begins whenever the time differs from the previous item's, so times A,
            // A, B give starts 0 and 2 with two false flags.
            if (!time.equals(nowTime)) {
                time = nowTime;
                sectionSelectList.add(false);
                positionList.add(i);
            }
            // getSectionCount acts only on the final index, so counts are computed once, after
            // every start has been recorded.
            getSectionCount(i);
        }
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
    }

    /**
     * Reads the sections built when the data was set, so calls may come in any order.
     */
    @Override
    public long getHeaderId(int i) {
        // Section index plus one, so the first section has id 1.
        return GroupCount.getSectionFromPosition(positionList, i) + 1;
    }

    @Override
    public View getHeaderView(final int position, View view, ViewGroup viewGroup) {
        final HeaderViewHolder headerViewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_music_item_header, viewGroup, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.textView = (TextView) view.findViewById(R.id.tv);
            headerViewHolder.appcount_tv = (TextView) view.findViewById(R.id.appcount_tv);
            headerViewHolder.app_select = (TextView) view.findViewById(R.id.app_select);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }

        DataItem item = (DataItem) getItem(position);
        headerViewHolder.textView.setText(item.getTime());
        final int header;

        // Only section start positions have entries, so look up the start of this position's
        // section.
        int start = positionList.get(GroupCount.getSectionFromPosition(positionList, position));
        // A start with no entry in pcmap shows (0).
        if (pcmap.containsKey(start)) {
            header = pcmap.get(start);
        } else {
            header = 0;
        }
        headerViewHolder.appcount_tv.setText("(" + header + ")");
        final int section;
        // This index picks the stored flag that decides the toggle's text and the flag a click
        // flips.
        section = GroupCount.getSectionFromPosition(positionList, position);
        if (sectionSelectList.get(section)) {
            headerViewHolder.app_select.setText(context.getString(R.string.appAllNoSelcet));
        } else {
            headerViewHolder.app_select.setText(context.getString(R.string.appAllSelect));
        }
        // Rebinding replaces the listener, so a recycled header acts on the current position,
        // count and section.
        headerViewHolder.app_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks leave the text and the flag unchanged.
                if (null != gridViewChildClick) {
                    if (sectionSelectList.get(section)) {
                        headerViewHolder.app_select.setText(context.getString(R.string.appAllSelect));
                        sectionSelectList.set(section, false);
                        gridViewChildClick.AllSelect(position, header, false);
                    } else {
                        headerViewHolder.app_select.setText(context.getString(R.string.appAllNoSelcet));
                        sectionSelectList.set(section, true);
                        gridViewChildClick.AllSelect(position, header, true);

                    }

                }
            }
        });

        return view;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected class HeaderViewHolder {
        public TextView appcount_tv;
        public TextView textView;
        public TextView app_select;

    }

    void getSectionCount(int i) {
        if (i == list.size() - 1) {
            countList = GroupCount.getGroupCount(positionList, list.size());
            pcmap = GroupCount.getPCmap(positionList, countList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fragment_music_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.size);
            viewHolder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // Every row shows the same music icon, loaded through Glide from a drawable resource.
        Glide.with(context).load(Integer.valueOf(R.drawable.music_icon)).into(viewHolder.image);
        if (bean.isSelect()) {
            // The marker image is chosen on every bind, so a recycled row always shows the current
            // item's state.
            Glide.with(context).load(Integer.valueOf(R.drawable.app_select)).into(viewHolder.select_image);
        } else {
            Glide.with(context).load(Integer.valueOf(R.drawable.music_unselect)).into(viewHolder.select_image);
        }
        viewHolder.name.setText(bean.getName());
        // The size is formatted by DeviceUtils.convertByte.
        viewHolder.size.setText(DeviceUtils.convertByte(bean.getSize()));
        return convertView;
    }

    private static final class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView size;
        private ImageView select_image;
    }

    /**
     * Replaces the data and rebuilds the section tracking from the new list.
     */
    public void refresh(List<DataItem> list) {
        this.list = list;
        // Sections are rebuilt before notifying, so the redraw reads tracking that matches the new
        // list.
        buildSections();
        this.notifyDataSetChanged();
    }

    public void setGridViewChildClick(GridViewChildClick gridViewChildClick) {
        this.gridViewChildClick = gridViewChildClick;
    }
}
