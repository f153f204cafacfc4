package com.braterix.wifi.sdk.lib.adapter.delegate;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;

/**
 * The hint shown in the first section when it has no network.
 */
public class EmptyHintDelegate {

    public EmptyHintHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new EmptyHintHolder(inflater.inflate(R.layout.yiba_free_empty_item, parent, false));
    }

    public void bindViewHolder(WiFiAdapter adapter, EmptyHintHolder holder, int position) {
        holder.hintView.setText((String) adapter.getEntry(position).getData());
    }

    public static class EmptyHintHolder extends RecyclerView.ViewHolder {
        public TextView hintView;

        public EmptyHintHolder(View itemView) {
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.empty_tip_tv);
        }
    }
}
