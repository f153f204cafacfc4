package com.braterix.wifi.sdk.lib.adapter.delegate;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braterix.wifi.sdk.lib.adapter.WiFiAdapter;

/**
 * An ad row (positions 3, 4 and 5): holds the ad's view, which the row's data is.
 */
public class AdDelegate {

    public AdHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdHolder(container);
    }

    public void bindViewHolder(WiFiAdapter adapter, AdHolder holder, int position) {
        View view = (View) adapter.getEntry(position).getData();
        holder.container.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        holder.container.addView(view);
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        public AdHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }
    }
}
