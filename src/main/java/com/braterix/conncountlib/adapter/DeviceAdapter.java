package com.braterix.conncountlib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braterix.conncountlib.R;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of devices; the first row is this device, the others show their vendor.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {
    private Context context;
    private List<WIFIConnectCountUtil.DeviceInfo> deviceList = new ArrayList<>();

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WIFIConnectCountUtil.DeviceInfo> list) {
        deviceList.clear();
        if (list != null) deviceList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(WIFIConnectCountUtil.DeviceInfo deviceInfo) {
        for (WIFIConnectCountUtil.DeviceInfo listed : deviceList) {
            if (TextUtils.equals(listed.ipAddress, deviceInfo.ipAddress) && TextUtils.equals(listed.macAddress, deviceInfo.macAddress)) {
                return;
            }
        }
        deviceList.add(deviceInfo);
        notifyDataSetChanged();
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(context).inflate(R.layout.yiba_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        WIFIConnectCountUtil.DeviceInfo deviceInfo = deviceList.get(position);
        if (position == 0) {
            holder.name.setText(R.string.yiba_my_device);
        } else if (!TextUtils.isEmpty(deviceInfo.vendor)) {
            holder.name.setText(deviceInfo.vendor);
        } else {
            holder.name.setText(R.string.yiba_unknown_device);
        }
        holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device, 0, 0, 0);
        holder.ip.setText(deviceInfo.ipAddress);
        holder.mac.setText(deviceInfo.macAddress);
        holder.divider.setVisibility(position == deviceList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView ip;
        TextView mac;
        View divider;

        DeviceHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.device_name);
            ip = (TextView) itemView.findViewById(R.id.deivce_ip);
            mac = (TextView) itemView.findViewById(R.id.deivce_mac);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
