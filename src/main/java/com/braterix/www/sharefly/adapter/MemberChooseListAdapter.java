/*
 * Lists people with an avatar, name and checkbox, and records the chosen ones by IP in the static
 * Cache.chosedMemberSet, which other code can read. updateData must run first to supply the list
 * and drop one entry for this device. getView then shows each row's membership in that shared set.
 * Row clicks and setSelectAll change both the checkboxes and the set.
 */
package com.braterix.www.sharefly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braterix.www.APP;
import com.braterix.www.common.Constant;
import com.braterix.www.hotspot.utils.HotspotUtils;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.cache.Cache;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.server.IpUtils;

import java.util.List;

public class MemberChooseListAdapter extends BaseAdapter {

    private Context context;
    private List<ServerPeopleInfo> serverPeopleInfoList;
    private boolean selectAll = false;
    /**
     * Supplies the current IP that updateData compares against to find this device's own entry.
     */
    final private IpUtils ipUtils = new IpUtils(APP.getInstance());
    private HotspotUtils hotspotUtils;

    public MemberChooseListAdapter(Context context) {
        hotspotUtils = new HotspotUtils(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        // Needs updateData to have run first; until then the list is null.
        return serverPeopleInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return serverPeopleInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean getSelectAll() {
        return selectAll;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.civ_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cbState = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServerPeopleInfo serverPeopleInfo = serverPeopleInfoList.get(position);

        String iconPath = serverPeopleInfo.iconPath;
        // With no icon path, HEADERS[7] is the avatar. Otherwise iconPath is parsed as an integer
        // index into HEADERS, so "2" loads HEADERS[2] with HEADERS[7] as the placeholder. A
        // non-numeric path throws NumberFormatException.
        if (TextUtils.isEmpty(iconPath)) {
            Glide.with(context).load(Integer.valueOf(Constant.HEADERS[7])).into(holder.icon);
        } else {
            Glide.with(context).load(Integer.valueOf(Constant.HEADERS[Integer.parseInt(iconPath)])).placeholder(Constant.HEADERS[7]).into(holder.icon);
        }
        holder.name.setText(serverPeopleInfo.name);
        final ViewHolder finalHolder = holder;
        // A click flips the checkbox and keeps the set in step: checking adds the row's IP if
        // absent, and unchecking removes it. The listener is set again on every bind so that a
        // recycled row captures its current person.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finalHolder.cbState.isChecked()) {
                    finalHolder.cbState.setChecked(true);
                    if (!Cache.chosedMemberSet.contains(serverPeopleInfo.ip)) {
                        Cache.chosedMemberSet.add(serverPeopleInfo.ip);
                    }
                } else {
                    finalHolder.cbState.setChecked(false);
                    if (Cache.chosedMemberSet.contains(serverPeopleInfo.ip)) {
                        Cache.chosedMemberSet.remove(serverPeopleInfo.ip);
                    }
                }
            }
        });


        // Rows are recycled, so the checkbox is reset first, then forced on if the IP is already in
        // the shared set.
        if (selectAll) {
            holder.cbState.setChecked(Cache.chosedMemberSet.contains(serverPeopleInfo.ip));
        } else {
            holder.cbState.setChecked(false);
        }
        if (Cache.chosedMemberSet.contains(serverPeopleInfo.ip)) {
            holder.cbState.setChecked(true);
        }
        return convertView;
    }

    /**
     * Turning select-all on adds every listed IP to the shared set. Turning it off clears the
     * whole set, including IPs picked one by one. Checkboxes change only when getView next runs
     * for their rows.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (this.selectAll) {
            for (ServerPeopleInfo serverPeopleInfo : serverPeopleInfoList) {
                Cache.chosedMemberSet.add(serverPeopleInfo.ip);
            }
        } else {
            Cache.chosedMemberSet.clear();
        }

    }

    /**
     * Keeps the caller's list itself, so the removals below also change the caller's list.
     */
    public void updateData(List<ServerPeopleInfo> serverPeopleInfoList) {
        this.serverPeopleInfoList = serverPeopleInfoList;
        if(this.serverPeopleInfoList.size()<1){
            return;
        }


        // With no Wi-Fi hotspot running, the entry whose IP equals the current IP is dropped. The
        // loop breaks right after the removal, so the for-each iterator is never advanced over the
        // changed list. With the hotspot on, the first entry is dropped instead, without checking
        // its IP.
        if(!hotspotUtils.isWifiApEnabled()){
            for (ServerPeopleInfo info : this.serverPeopleInfoList) {
                Log.e("=>yc-update","name:"+info.getName()+" ip:"+info.getIp()+" currentIp:"+ipUtils.getCurrentIp()+" mainIp:"+ipUtils.getMainIp());
                if(info.ip.equals(ipUtils.getCurrentIp())){
                    this.serverPeopleInfoList.remove(info);
                    break;
                }
            }
        }else{
            this.serverPeopleInfoList.remove(0);

        }

    }


    class ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox cbState;
    }
}
