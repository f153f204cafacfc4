/*
 * Shows group members in a RecyclerView and treats the first entry as the group owner. updateDatas
 * saves the owner's name and IP into Cache. Binding draws the avatar and then sets a mark label
 * from the owner position and from whether Cache.chosedMemberSet contains the member's IP. Clicks
 * go to the registered listener, with the bound ServerPeopleInfo taken from the row's tag.
 */
package com.braterix.www.sharefly.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braterix.www.APP;
import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.cache.Cache;
import com.braterix.www.sharefly.model.ServerPeopleInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ViewHolder> implements View.OnClickListener {

    private List<ServerPeopleInfo> mDatas;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * The context is not stored, and Glide and resources come from APP.getContext().
     */
    public GroupMemberListAdapter(Context context) {

    }

    @Override
    public GroupMemberListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmemberlist, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get data from your itemsList at this position
        // - replace the contents of the view with that itemsList
        ServerPeopleInfo serverPeopleInfo = mDatas.get(position);
        String icon = serverPeopleInfo.iconPath;
        holder.setName(serverPeopleInfo.name);
        // Same avatar rule as the group list: an empty, non-digit or out-of-range value falls back
        // to header index 7.
        if (TextUtils.isEmpty(icon)) {
            icon = "7";
        } else {
            // isDigitsOnly runs first, so parseInt only sees digits. The 9-digit cap keeps
            // parseInt inside int range: "9999999999" has ten digits and would overflow.
            if (!TextUtils.isDigitsOnly(icon) || icon.length() > 9
                    || Integer.parseInt(icon) >= Constant.HEADERS.length) {
                icon = "7";
            }
        }
        holder.setIcon(Integer.valueOf(icon));
        // The tag carries the member to onClick, which has only the view.
        holder.itemView.setTag(serverPeopleInfo);
        holder.itemView.setOnClickListener(this);


        Drawable drawable = null;
        Drawable drawable_msater = null;
        Resources res = APP.getContext().getResources();
        // setCompoundDrawables uses the bounds as given, so each drawable needs explicit bounds or
        // it draws with empty bounds.
        drawable = res.getDrawable(R.mipmap.app_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The owner drawable exists only for position 0. For other rows it stays null and clears
        // the left drawable.
        if (position == 0) {
            drawable_msater = res.getDrawable(R.mipmap.master);
            drawable_msater.setBounds(0, 0, drawable_msater.getMinimumWidth(), drawable_msater.getMinimumHeight());
        }
        // With no selection every mark is hidden here, but the position-0 block below shows it
        // again.
        if (Cache.chosedMemberSet == null || Cache.chosedMemberSet.size() == 0) {
            holder.mark.setCompoundDrawables(drawable_msater, null, null, null);
            holder.mark.setVisibility(View.GONE);
        } else {
            // A selected member gets the select icon on the right, which also replaces any owner
            // icon on the left.
            if (Cache.chosedMemberSet.contains(serverPeopleInfo.ip)) {
                holder.mark.setVisibility(View.VISIBLE);
                holder.mark.setCompoundDrawables(null, null, drawable, null);
            } else {
                if (position == 0) {
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.mark.setCompoundDrawables(drawable_msater, null, null, null);
                } else {
                    holder.mark.setVisibility(View.GONE);
                }
            }
        }
        // The owner row always ends with a visible mark. With an empty set it shows the owner icon
        // set at 375. With a set of {B} and owner A, it shows the owner icon. With a set
        // containing A, it keeps the select icon from 380.
        if (position == 0) {
            holder.mark.setVisibility(View.VISIBLE);
            if (Cache.chosedMemberSet != null && Cache.chosedMemberSet.size() > 0) {
                if (!Cache.chosedMemberSet.contains(serverPeopleInfo.ip)) {
                    holder.mark.setCompoundDrawables(drawable_msater, null, null, null);
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes clicks a no-op.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (ServerPeopleInfo) v.getTag());
        }
    }


    /**
     * Needs a non-empty list whose first entry is the owner. It does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void updateDatas(List<ServerPeopleInfo> lists) {
        mDatas = lists;
        Cache.groupOwner = mDatas.get(0).getName();
        Cache.groupOwnerIp = mDatas.get(0).getIp();
    }

    public void setOnItemClickListener(GroupMemberListAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ServerPeopleInfo data);
    }

    // Provide a reference to the views for each data itemsList
    // Complex data items may need more than one view per itemsList, and
    // you provide access to all the views for a data itemsList in a itemsList view
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        private TextView name;
        private TextView mark;


        public ViewHolder(View v) {
            super(v);
            icon = (CircleImageView) v.findViewById(R.id.iv_group_icon);
            name = (TextView) v.findViewById(R.id.tv_group_name);
            mark = (TextView) v.findViewById(R.id.tv_mark);
        }

        /**
         * Expects an index already range-checked by onBindViewHolder. Header 7 is shown while
         * loading.
         */
        public void setIcon(int icon) {
            Glide.with(APP.getContext())
                    .load(Constant.HEADERS[icon])
                    .placeholder(Constant.HEADERS[7])
                    .into(this.icon);
        }

        public void setName(String name) {
            this.name.setText(name);
        }

    }
}
