package com.braterix.wifi.sdk.lib.adapter.delegate;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.model.WifiEntry;

/**
 * A network row: lock icon, name, and what its group means.
 */
public class WifiItemDelegate {

    public WifiItemHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new WifiItemHolder(inflater.inflate(R.layout.yiba_wifi_item, parent, false));
    }

    public void bindViewHolder(WiFiAdapter adapter, WifiItemHolder holder, int position) {
        WifiEntry entry = (WifiEntry) adapter.getEntry(position).getData();
        holder.nameView.setText(entry.ssid);
        holder.signalView.setImageResource(entry.status == 0 ? R.drawable.yiba_wifi_state_strong : R.drawable.yiba_wifi_state_lock_strong);
        int describe;
        if (entry.wifiType == WiFiType.FREE) {
            describe = R.string.yiba_wifi_describe_free;
        } else if (entry.wifiType == WiFiType.MINE || entry.wifiType == WiFiType.MINE_FREE) {
            describe = R.string.yiba_wifi_describe_mine;
        } else if (entry.wifiType == WiFiType.OPEN) {
            describe = R.string.yiba_wifi_describe_open;
        } else {
            describe = R.string.yiba_wifi_describe_other;
        }
        holder.statusView.setText(describe);
    }

    public static class WifiItemHolder extends RecyclerView.ViewHolder {
        public ImageView signalView;
        public TextView nameView;
        public TextView statusView;

        public WifiItemHolder(View itemView) {
            super(itemView);
            signalView = (ImageView) itemView.findViewById(R.id.yiba_wifi_item_signal);
            nameView = (TextView) itemView.findViewById(R.id.yiba_wifi_item_name);
            statusView = (TextView) itemView.findViewById(R.id.yiba_common_status);
        }
    }
}
