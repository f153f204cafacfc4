/*
 * Feeds a sticky-header grid of apps: getView binds each DataItem to an icon, name and size cell,
 * while getHeaderId, getSectionCount and getHeaderView track the sections. getHeaderId records
 * each section's start position in positionList, with a matching false entry in sectionSelectList.
 * When it reaches the last position, getSectionCount fills countList and pcmap from those starts.
 * getHeaderView then shows an Apps or Others label, the count from pcmap and a select-all toggle.
 * Clicking the toggle flips the section's flag and reports it to the listener passed to
 * setGridViewChildClick, so counts appear only after getHeaderId has seen the last position.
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

import com.gridview.lib.StickyGridHeadersBaseAdapter;
import com.braterix.files.R;
import com.braterix.files.impl.GridViewChildClick;
import com.braterix.files.model.DataItem;
import com.braterix.wifi.sdk.lib.util.DeviceInfoUtils;
import com.braterix.files.util.DeviceUtils;
import com.braterix.files.util.GroupCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid adapter that splits the list into headed sections wherever DataItem.isSystemApp() changes
 * between neighbouring items. Section state is built up lazily as getHeaderId is called.
 */
public class AppAdapter<T> extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private Context context;
    private List<DataItem> list;
    /**
     * Holder of the cell most recently bound; getView reassigns it on every call, so it carries no
     * state between calls.
     */
    private AppAdapter<T>.ViewHolder viewHolder;
    private LayoutInflater mInflater;
    private RelativeLayout.LayoutParams params;
    private GridViewChildClick gridViewChildClick;
    /**
     * Start positions of the sections, in the order getHeaderId recorded them; a section's id is
     * its index here plus one.
     */
    private List<Integer> positionList = new ArrayList<>();
    /**
     * One flag per entry of positionList, added together with it, and read and toggled by the
     * section index.
     */
    private List<Boolean> sectionSelectList = new ArrayList<>();
    private List<Integer> countList = new ArrayList<>();
    /**
     * Count per header position, rebuilt from positionList and countList only when the last
     * position is processed; empty until then.
     */
    private HashMap<Integer, Integer> pcmap = new HashMap<>();

    public AppAdapter(Context context, List<T> list) {
        this.context = context;
        // The list is cast rather than copied, so its elements must be DataItem, because getItem
        // results are cast to DataItem and getView reads them as such.
        this.list = (List<DataItem>) list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
    }

    /**
     * Compares item i with item i-1, so once a pass in ascending order has recorded the starts,
     * calls may come again in any order and give each position the same id.
     */
    @Override
    public long getHeaderId(int i) {
        long sections = 0;

        // The first item always starts a new section, whatever its flag.
        if (i != 0 && ((DataItem) getItem(i)).isSystemApp() == ((DataItem) getItem(i - 1)).isSystemApp()) {
            // Only does work when i is the last position, so it is called on both branches to
            // catch that position whichever branch it takes.
            getSectionCount(i);
            // Items inside a run get their id from the already recorded starts, so a run's items
            // share the id its start got in the other branch.
            sections = GroupCount.getSectionFromPosition(positionList, i) + 1;
        } else {
            // A repeated pass over the same positions records each start once.
            if (!positionList.contains(i)) {
                positionList.add(i);
                sectionSelectList.add(false);
            }
            getSectionCount(i);
            // The id is the order in which this start was recorded; an ascending first pass over
            // flags false, false, true records starts 0 and 2 and gives them ids 1 and 2.
            sections = positionList.indexOf(i) + 1;
        }
        return sections;
    }

    @Override
    public View getHeaderView(final int position, View view, ViewGroup viewGroup) {
        final HeaderViewHolder headerViewHolder;
        final int header;

        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_app_item_header, viewGroup, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.textView = (TextView) view.findViewById(R.id.tv);
            headerViewHolder.appcount_tv = (TextView) view.findViewById(R.id.appcount_tv);
            headerViewHolder.app_select = (TextView) view.findViewById(R.id.app_select);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }

        // The label depends only on the flag of the item at the header's position, which is the
        // first item of its section.
        if (((DataItem) getItem(position)).isSystemApp()) {
            headerViewHolder.textView.setText("Others");
        } else {
            headerViewHolder.textView.setText("Apps");
        }
        // If the last position's header id has not yet been asked for, pcmap is still empty and
        // the header shows (0).
        if (pcmap.containsKey(position)) {
            header = pcmap.get(position);
        } else {
            header = 0;
        }
        headerViewHolder.appcount_tv.setText("(" + header + ")");
        final int section;
        // This index selects the section's flag, so the shown text always matches the flag stored
        // for that section rather than anything left on a recycled view.
        section = GroupCount.getSectionFromPosition(positionList, position);
        if (sectionSelectList.get(section)) {
            headerViewHolder.app_select.setText(context.getString(R.string.appAllNoSelcet));
        } else {
            headerViewHolder.app_select.setText(context.getString(R.string.appAllSelect));
        }
        // The listener is set on every bind, so a recycled header view always acts on the current
        // position, count and section captured as finals.
        headerViewHolder.app_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener set, a click changes neither the text nor the stored flag.
                if (null != gridViewChildClick) {
                    if (sectionSelectList.get(section)) {
                        headerViewHolder.app_select.setText(context.getString(R.string.appAllSelect));
                        sectionSelectList.set(section, false);
                        // Reports the header position, the count shown on the header, and the new
                        // state.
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
        // Counts are recomputed only at the last index, replacing countList and pcmap wholesale,
        // with the list size as the upper bound.
        if (i == list.size() - 1) {
            countList = GroupCount.getGroupCount(positionList, list.size());
            pcmap = GroupCount.getPCmap(positionList, countList);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fragment_app_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.appImage);
            // The icon is made square with a side of one sixth of the screen width, so a 1080 px
            // wide screen gives 180 px.
            params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            params.width = DeviceInfoUtils.getScreenWidth(context) / 6;
            params.height = params.width;
            viewHolder.imageView.setLayoutParams(params);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.appName);
            viewHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
            viewHolder.app_choice = (ImageView) convertView.findViewById(R.id.appSelect_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DataItem item = list.get(position);

        // The icon's tag holds the name of the item whose drawable it shows, so a recycled cell
        // already showing this item keeps its drawable.
        String appName = (String) viewHolder.imageView.getTag();
        if (!item.getName().equals(appName)) {
            viewHolder.imageView.setImageDrawable(list.get(position).getImage());
            viewHolder.imageView.setTag(item.getName());
        }
        // Selected items are dimmed to 0.3 with the check visible; the else branch restores both
        // because recycled cells may carry the previous item's state.
        if (item.isSelect()) {
            viewHolder.imageView.setAlpha(0.3f);
            viewHolder.appName.setAlpha(0.3f);
            viewHolder.appSize.setAlpha(0.3f);
            viewHolder.app_choice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setAlpha(1f);
            viewHolder.appName.setAlpha(1f);
            viewHolder.appSize.setAlpha(1f);
            viewHolder.app_choice.setVisibility(View.GONE);
        }
        viewHolder.appName.setText(item.getDisplayName());
        // The byte count goes through DeviceUtils.convertByte before display.
        viewHolder.appSize.setText(new StringBuilder().append(DeviceUtils.convertByte(item.getSize())).toString());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView appName;
        TextView appSize;
        ImageView app_choice;
    }

    public void setGridViewChildClick(GridViewChildClick gridViewChildClick) {
        this.gridViewChildClick = gridViewChildClick;
    }
}
