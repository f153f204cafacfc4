/*
 * Feeds a sticky-header grid of image thumbnails, grouped by runs of equal getTime values.
 * getHeaderId records each section's start in positionList and a false flag in sectionSelectList
 * as positions are asked for. When the last position is reached, getSectionCount derives countList
 * and pcmap from those starts. getHeaderView shows the time, the count from pcmap and a select-all
 * toggle that reports changes to the listener set through setGridViewChildClick. getView loads
 * each file path with Glide, and refresh swaps the list and clears all section state so it is
 * built again.
 */
package com.braterix.files.adapter;

import android.content.Context;
import android.util.Log;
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
import com.braterix.wifi.sdk.lib.util.DeviceInfoUtils;
import com.braterix.files.util.GroupCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private Context context;
    private List<DataItem> list;
    private ViewHolder viewHolder;
    private LayoutInflater mInflater;
    private RelativeLayout.LayoutParams params;
    /**
     * Item of the most recent getView call, overwritten on each bind.
     */
    private DataItem bean;
    /**
     * Measured once in the constructor; every cell's thumbnail size is derived from this value.
     */
    private int screenWidth;
    private GridViewChildClick gridViewChildClick;
    /**
     * Start positions in recording order; the index plus one is the header id, and the index also
     * picks the flag in sectionSelectList.
     */
    private List<Integer> positionList = new ArrayList<>();
    private List<Integer> countList = new ArrayList<>();
    /**
     * Count per header position, filled only once the last position has gone through
     * getSectionCount.
     */
    private HashMap<Integer, Integer> pcmap = new HashMap<>();
    private List<Boolean> sectionSelectList = new ArrayList<>();

    protected class HeaderViewHolder {
        public TextView appcount_tv;
        public TextView textView;
        public TextView app_select;
    }

    public ImageAdapter(Context context, List<DataItem> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
    }

    /**
     * Compares item i with item i-1, so once a pass in ascending order has recorded the starts,
     * calls may come again in any order and give each position the same id. Items that share a
     * time but are not adjacent land in separate sections.
     */
    @Override
    public long getHeaderId(int i) {

        long sections = 0;
        String nowTime = list.get(i).getTime();
        // The first item is compared with the empty string, so it opens section 1 unless its time
        // is also the empty string.
        String previousTime = i == 0 ? "" : list.get(i - 1).getTime();
        if (previousTime.equals(nowTime)) {
            getSectionCount(i);
            // getSectionCount acts only when i is the last position, so both branches call it.
            sections = GroupCount.getSectionFromPosition(positionList, i) + 1;
        } else {
            // A repeated pass over the same positions records each start once.
            if (!positionList.contains(i)) {
                positionList.add(i);
                sectionSelectList.add(false);
            }
            getSectionCount(i);
            // The id is the recording order of this start: times X, X, Y on an ascending pass give
            // starts 0 and 2 with ids 1 and 2.
            sections = positionList.indexOf(i) + 1;
        }
        return sections;
    }

    @Override
    public View getHeaderView(final int position, View view, ViewGroup viewGroup) {
        final HeaderViewHolder headerViewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_image_item_header, viewGroup, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.textView = (TextView) view.findViewById(R.id.tv);
            headerViewHolder.appcount_tv = (TextView) view.findViewById(R.id.appcount_tv);
            headerViewHolder.app_select = (TextView) view.findViewById(R.id.app_select);
            headerViewHolder.app_select.setTag("" + position);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }

        DataItem item = (DataItem) getItem(position);
        // The header's title is the time of the item at its position, the first item of its
        // section.
        headerViewHolder.textView.setText(item.getTime());
        final int header;
        // Until the last position's id has been asked for, pcmap is empty and the header reads
        // (0).
        if (pcmap.containsKey(position)) {
            header = pcmap.get(position);
        } else {
            header = 0;
        }
        headerViewHolder.appcount_tv.setText("(" + header + ")");
        final int section;
        // The section index decides both the toggle's text and which stored flag a click flips.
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
                // With no listener set, clicks change neither text nor flag.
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

    void getSectionCount(int i) {
        // Rebuilds counts only at the last index, replacing countList and pcmap, with the list
        // size as the end bound.
        if (i == list.size() - 1) {
            countList = GroupCount.getGroupCount(positionList, list.size());
            pcmap = GroupCount.getPCmap(positionList, countList);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fragment_image_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.tv_space = (TextView) convertView.findViewById(R.id.tv_space);
            params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
            // The thumbnail is square with a side of a quarter of the stored screen width: 1080 px
            // gives 270 px.
            params.width = screenWidth / 4;
            params.height = screenWidth / 4;
            viewHolder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // Glide loads the file path on every bind, replacing whatever a recycled cell showed
        // before.
        Glide.with(context).load(bean.getFilePath()).into(viewHolder.image);
        // Selected images are dimmed to 0.3 with the marker visible; both are reset otherwise
        // because cells are recycled.
        if (bean.isSelect()) {
            viewHolder.image.setAlpha(0.3f);
            viewHolder.select_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setAlpha(1f);
            viewHolder.select_image.setVisibility(View.GONE);
        }
        Log.e("=>yc", "tv_space list.size:" + list.size());
        // The spacer shows only under the last item and is hidden elsewhere, since a recycled cell
        // may have shown it.
        if (position == list.size() - 1) {
            Log.e("=>yc", "tv_space visible position:" + position);
            viewHolder.tv_space.setVisibility(View.VISIBLE);
        } else {
            Log.e("=>yc", "tv_space gone position:" + position);
            viewHolder.tv_space.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Swaps in the new list and clears positionList, sectionSelectList and the
     * counts, so sections are built again from the new list.
     */
    public void refresh(List<DataItem> list) {
        this.list = list;
        positionList = new ArrayList<>();
        sectionSelectList = new ArrayList<>();
        countList = new ArrayList<>();
        pcmap = new HashMap<>();
        // Section starts and counts are recorded again only as getHeaderId is called after this.
        this.notifyDataSetChanged();
    }

    private static final class ViewHolder {
        private ImageView image;
        private ImageView select_image;
        private TextView tv_space;
    }

    public void setGridViewChildClick(GridViewChildClick gridViewChildClick) {
        this.gridViewChildClick = gridViewChildClick;
    }
}
