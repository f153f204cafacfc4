/*
 * Lists one row per Contact, built from the messages DatabaseManager returns for that contact. A
 * row shows the first message's sender and receiver IPs, its file name and time, and the message
 * count in the badge. Views are reused through a ViewHolder kept in the row's tag, but the
 * database is queried again on every bind.
 */
package com.braterix.www.sharefly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.model.ChatMessage;
import com.braterix.www.sharefly.model.Contact;
import com.braterix.www.sharefly.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class ChatAllHistoryAdapter extends ArrayAdapter<Contact> {

    private LayoutInflater inflater;

    public ChatAllHistoryAdapter(Context context, int resource, List<Contact> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the inflated layout, so only new rows are inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_history, parent, false);
        }

        // A missing tag means this row's child views have not been looked up yet. They are looked
        // up once and cached.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            holder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
            convertView.setTag(holder);
        }

        Contact contact = (Contact) getItem(position);
        // Runs a query per visible row on each bind, with no caching between scrolls.
        List<ChatMessage> chatMessages = DatabaseManager.getInstance().getMsgByContact(contact);

        // Expects at least one message whose chats list has at least two entries: index 0 is shown
        // as the sender IP and index 1 as the receiver.
        holder.name.setText("from:" + chatMessages.get(0).chats.get(0).ip);
        holder.avatar.setImageResource(R.mipmap.header1);
        // The badge shows the total number of messages for the contact, converted to text by
        // concatenation.
        holder.unreadLabel.setText("" + chatMessages.size());
        holder.message.setText("to:" + chatMessages.get(0).chats.get(1).ip + ",filename:" + chatMessages.get(0).fileName);
        // getMsgTime() is used as epoch milliseconds for the Date.
        holder.time.setText(DateUtils.getTimestampString(new Date(chatMessages.get(0).getMsgTime())));


        return convertView;
    }

    private static class ViewHolder {
        /**
         * 头像
         */
        ImageView avatar;
        /**
         * 未读消息数
         */
        TextView unreadLabel;
        /**
         * 最后一条消息内容
         */
        TextView message;
        /**
         * 最后一条消息时间
         */
        TextView time;

        /**
         * 用户名
         */
        TextView name;

        /**
         * 消息状态布局
         */
        View msgState;
        /**
         * 整体内容布局
         */
        RelativeLayout list_item_layout;
    }
}
