/*
 * Shows a list of video DataItems in a grid with sticky headers, grouping adjacent items that have
 * the same getTime() value under one header. As the grid asks for header ids, getHeaderId records
 * each group's start position in positionList and adds a select-all flag to sectionSelectList.
 * Once the last position is reached, getSectionCount builds the per-group counts into pcmap.
 * getHeaderView shows a group's time and item count and toggles the group's flag, passing the
 * group's start and count to the registered GridViewChildClick. refresh swaps in a new list and
 * clears all section state so it is rebuilt from the new data.
 */
package com.braterix.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class VideoAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private LayoutInflater mInflater;
    private List<DataItem> list;
    private RelativeLayout.LayoutParams params;
    private Context context;
    private GridViewChildClick gridViewChildClick;
    /**
     * bean and viewHolder are overwritten on every getView call, so they only ever hold the row
     * bound last.
     */
    private DataItem bean;
    private ViewHolder viewHolder;

    public VideoAdapter(Context ct, List<DataItem> res) {
        context = ct;
        list = res;
        mInflater = LayoutInflater.from(ct);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid.
        return list != null ? list.size() : 0;
    }

    /**
     * Builds the section bookkeeping as a side effect: each time a position's section start (the
     * first of the adjacent items sharing its time) is not yet recorded, a new section starts, its
     * start position goes into positionList and an unselected flag into sectionSelectList. A
     * repeated call reuses the section already recorded for its start.
     */
    @Override
    public long getHeaderId(int position) {
        long id;
        String time = list.get(position).getTime();
        int start = position;
        // Walks back while the previous item has the same time, so start is the first item of the
        // run. With times A, A, B, position 1 gives start 0 and position 2 gives start 2.
        while (start > 0 && time.equals(list.get(start - 1).getTime())) {
            start--;
        }
        if (positionList.contains(start)) {
            // Counts are only rebuilt when the last position is reached, so pcmap stays empty
            // until then and headers count their items directly before it.
            getSectionCount(position);
            id = positionList.indexOf(start) + 1;
        } else {
            sectionSelectList.add(false);
            positionList.add(start);
            getSectionCount(position);
            // Ids start at 1. For times A, A, B, position 0 records start 0 and returns 1.
            // Position 1 finds start 0 and returns index 0 + 1 = 1. Position 2 records start 2 and
            // returns 2.
            id = ++section;
        }
        return id;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        int count = 0;
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_video_item_header, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            holder.appcount_tv = (TextView) convertView.findViewById(R.id.appcount_tv);
            holder.app_select = (TextView) convertView.findViewById(R.id.app_select);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        DataItem entity = (DataItem) getItem(position);
        holder.textView.setText(entity.getTime());
        final int section = GroupCount.getSectionFromPosition(positionList, position);
        // The section index picks the start position that getHeaderId recorded for this header's
        // group.
        final int start = positionList.get(section);
        // pcmap maps a section's start position to its item count; before it is built the items
        // sharing this header's time are counted from the start.
        if (pcmap.containsKey(start)) {
            count = pcmap.get(start);
        } else {
            // Counts forward from the start while the time matches. With times A, A, B and start 0
            // the count is 2. The size check stops the count at the end of the list.
            while (start + count < list.size() && entity.getTime().equals(list.get(start + count).getTime())) {
                count++;
            }
        }
        // Captured for the click listener, so select-all covers exactly the count shown in the
        // header.
        final int finalHeader = count;
        holder.appcount_tv.setText("(" + count + ")");

        final HeaderViewHolder headerViewHolder = holder;
        // The label is set from the stored flag on every bind, so a recycled header view shows the
        // state of the section it now displays.
        if (sectionSelectList.get(section)) {
            headerViewHolder.app_select.setText(context.getString(R.string.appAllNoSelcet));
        } else {
            headerViewHolder.app_select.setText(context.getString(R.string.appAllSelect));
        }
        // A new listener is attached on every bind, so a recycled view acts on its current
        // section. With no GridViewChildClick registered, a click changes neither the flag nor the
        // label.
        holder.app_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridViewChildClick != null) {
                    if (sectionSelectList.get(section)) {
                        headerViewHolder.app_select.setText(context.getString(R.string.appAllSelect));
                        sectionSelectList.set(section, false);
                        gridViewChildClick.AllSelect(start, finalHeader, false);
                    } else {
                        headerViewHolder.app_select.setText(context.getString(R.string.appAllNoSelcet));
                        sectionSelectList.set(section, true);
                        gridViewChildClick.AllSelect(start, finalHeader, true);
                    }

                }
            }
        });

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void getSectionCount(int position) {
        // Runs only for the last index, for example position 2 in a 3-item list. GroupCount then
        // derives countList from positionList and the list size, and pcmap from both lists.
        if (position == list.size() - 1) {
            countList = GroupCount.getGroupCount(positionList, list.size());
            pcmap = GroupCount.getPCmap(positionList, countList);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fragment_video_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.size);
            viewHolder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // Every row shows the same video icon. Only the selection mark depends on bean.isSelect().
        Glide.with(context).load(Integer.valueOf(R.drawable.video_icon)).into(viewHolder.image);
        if (bean.isSelect()) {
            Glide.with(context).load(Integer.valueOf(R.drawable.app_select)).into(viewHolder.select_image);
        } else {
            Glide.with(context).load(Integer.valueOf(R.drawable.music_unselect)).into(viewHolder.select_image);
        }

        viewHolder.name.setText(bean.getName());
        // The byte size is formatted through DeviceUtils.convertByte before display.
        viewHolder.size.setText(DeviceUtils.convertByte(bean.getSize()));
        return convertView;
    }

    private static final class ViewHolder {
        private ImageView image, select_image;
        private TextView name, size;
    }

    /**
     * Number of sections recorded so far. getHeaderId increments it before returning, so it equals
     * the highest id handed out.
     */
    private int section = 0;
    //header数组，用于显示header在列表的位置
    private List<Integer> positionList = new ArrayList<Integer>();
    private List<Integer> countList = new ArrayList<Integer>();
    /**
     * Holds one flag per entry of positionList, in the same order. Both lists grow together in
     * getHeaderId and are cleared together in refresh, so a section index is valid in both.
     */
    private List<Boolean> sectionSelectList = new ArrayList<Boolean>();


    /**
     * Maps a section's start position to its item count. It stays empty until getSectionCount runs
     * for the last position.
     */
    private HashMap<Integer, Integer> pcmap = new HashMap<>();

    protected class HeaderViewHolder {
        public TextView textView;
        public TextView appcount_tv;
        public TextView app_select;
    }

    /**
     * Swaps in the new list and resets the section state (section, positionList, counts, flags),
     * so they are rebuilt for the new data.
     */
    public void refresh(List<DataItem> res) {
        this.list = res;
        section = 0;
        positionList.clear();
        countList = new ArrayList<Integer>();
        sectionSelectList.clear();
        pcmap = new HashMap<>();
        // After the reset, redrawing lets getHeaderId rebuild positionList starting again from id
        // 1.
        notifyDataSetChanged();
    }

    public void setGridViewChildClick(GridViewChildClick gridViewChildClick) {
        this.gridViewChildClick = gridViewChildClick;
    }
}
