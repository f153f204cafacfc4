package com.braterix.wifi.sdk.lib.adapter.delegate;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;

/**
 * A section title: 1 the networks that can be joined, 2 the other ones.
 */
public class SectionTitleDelegate {
    private Context context;

    public SectionTitleDelegate(Context context) {
        this.context = context;
    }

    public SectionTitleHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SectionTitleHolder(inflater.inflate(R.layout.yiba_header_item, parent, false));
    }

    public void bindViewHolder(WiFiAdapter adapter, SectionTitleHolder holder, int position) {
        int section = (Integer) adapter.getEntry(position).getData();
        holder.titleView.setText(context.getString(section == 1 ? R.string.yiba_listview_head_available : R.string.yiba_listview_head_other));
    }

    public static class SectionTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SectionTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.header_name_tv);
        }
    }
}
