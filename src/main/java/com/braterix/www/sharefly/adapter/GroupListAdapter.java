package com.braterix.www.sharefly.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braterix.www.APP;
import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.model.LocalPWD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Group list; items come only from updateDatas, and the Context argument is not used.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> implements View.OnClickListener {

    private List<LocalPWD> mDatas;
    private GroupListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GroupListAdapter(Context context) {

    }

    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grouplist, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get data from your itemsList at this position
        // - replace the contents of the view with that itemsList
        LocalPWD groupInfo = mDatas.get(position);
        String icon = groupInfo.avatar;
        holder.setName(groupInfo.alias);
        // Avatars are stored as digit strings indexing Constant.HEADERS; an empty or non-numeric
        // value falls back to index 7.
        if (TextUtils.isEmpty(icon)) {
            icon = "7";
        } else {
            if (!TextUtils.isDigitsOnly(icon) || icon.length() > 9
                    || Integer.parseInt(icon) >= Constant.HEADERS.length) {
                icon = "7";
            }
        }
        // A digit-only string out of the HEADERS range, for example "99", also falls back to
        // index 7.
        holder.setIcon(Integer.valueOf(icon));
        // The tag carries the item, so one shared listener can tell which row was clicked.
        holder.itemView.setTag(groupInfo);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (LocalPWD) v.getTag());
        }
    }

    /**
     * Stores the list reference without copying it and does not notify; the caller must refresh
     * the view.
     */
    public void updateDatas(List<LocalPWD> lists) {
        mDatas = lists;
    }


    public void setOnItemClickListener(GroupListAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, LocalPWD data);
    }

    // Provide a reference to the views for each data itemsList
    // Complex data items may need more than one view per itemsList, and
    // you provide access to all the views for a data itemsList in a itemsList view
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        private TextView name;
        private ViewStub mark;


        public ViewHolder(View v) {
            super(v);
            icon = (CircleImageView) v.findViewById(R.id.iv_group_icon);
            name = (TextView) v.findViewById(R.id.tv_group_name);
            mark = (ViewStub) v.findViewById(R.id.stub_mark);
        }

        public void setIcon(int icon) {
            // Loads HEADERS[icon], with HEADERS[7] used as the second image for this view.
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
