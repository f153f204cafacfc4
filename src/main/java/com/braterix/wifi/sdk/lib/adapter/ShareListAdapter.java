/*
 * Binds a list of shared Wi-Fi entries to rows that show a name, a share-target line, and either a
 * cancel control or a loading spinner. Rows are recycled through a ViewHolder kept in the view's
 * tag. A click on the cancel control is passed, with the row position, to a ShareCancelListener
 * set from outside. Each item's shared and unsharing flags decide which texts, colours and
 * controls its row shows.
 */
package com.braterix.wifi.sdk.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.model.ShareWifiItem;

import java.util.ArrayList;

public class ShareListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so changes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ShareWifiItem> items;
    private Context context;

    private LayoutInflater inflater;

    public ShareListAdapter(Context context, ArrayList<ShareWifiItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    private ShareCancelListener listener;

    public void setCancelListener(ShareCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a row in that
        // case.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes the list is not null and the position is below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in. Otherwise the holder
        // saved in the tag avoids repeated findViewById lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.yiba_item_share_manager, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.yiba_wifi_share_name);
            holder.dataView = (TextView) convertView.findViewById(R.id.yiba_wifi_share_data);
            holder.cancelView = (TextView) convertView.findViewById(R.id.yiba_wifi_share_cancel);
            holder.loadingView = (ProgressBar) convertView.findViewById(R.id.yiba_wifi_unshare_loading);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShareWifiItem item = (ShareWifiItem) getItem(position);

        // The click listener is set again on every bind, because a recycled row would otherwise
        // report the position it was first bound to. The listener field is read at click time, so
        // one set after binding still receives clicks.
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onCancel(view, position);
                }
            }
        });

        holder.nameView.setText(item.name);

        // Both branches set the visibility of the spinner and the cancel control, because a
        // recycled row may still show another item's state.
        if (item.shared) {
            holder.dataView.setText(context.getString(R.string.yiba_share_to, item.shareTarget));

            holder.cancelView.setText(R.string.yiba_share_cancel_share);// 取消分享
            // Black at alpha 0xCC (204 of 255, 80%) for the name and 0x99 (153 of 255, 60%) for
            // the detail line.
            holder.nameView.setTextColor(0xCC000000);
            holder.dataView.setTextColor(0x99000000);

            // While an unshare is in progress, the spinner is shown in place of the cancel
            // control.
            if (item.unsharing) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.cancelView.setVisibility(View.GONE);
            } else {
                holder.loadingView.setVisibility(View.GONE);
                holder.cancelView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.loadingView.setVisibility(View.GONE);
            holder.cancelView.setVisibility(View.VISIBLE);

            holder.cancelView.setText(R.string.yiba_share_cancel_success);
            holder.cancelView.setTextColor(context.getResources().getColor(R.color.yiba_cancle_share_wifi_success));
            holder.dataView.setText(context.getString(R.string.yiba_unshare_to, item.shareTarget));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.yiba_cancle_share_wifi_success));
            holder.dataView.setTextColor(context.getResources().getColor(R.color.yiba_cancle_share_wifi_success));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView dataView;
        TextView cancelView;
        ProgressBar loadingView;
    }

    public interface ShareCancelListener {
        void onCancel(View view, int pos);
    }
}
