package com.braterix.wifi.sdk.lib.adapter.delegate;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;

/**
 * The gap between two sections; nothing to bind.
 */
public class DividerDelegate {

    public DividerHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DividerHolder(inflater.inflate(R.layout.yiba_line_item, parent, false));
    }

    public void bindViewHolder(WiFiAdapter adapter, DividerHolder holder, int position) {
    }

    public static class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View itemView) {
            super(itemView);
        }
    }
}
