/*
 * Backs the transfer history list in HistoryFragment and shows messages in reverse list order, so
 * the last element is at the top. Each row's layout is chosen from the message's direct field.
 * Names and avatars come from an IP-keyed contact map loaded from DatabaseManager, falling back to
 * the raw IP. Refresh and scroll requests are queued on a Handler so the list is updated in
 * posting order on the handler's thread. The open button starts IntentUtil.openFile for finished
 * transfers.
 */
package com.braterix.www.sharefly.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braterix.files.util.TimeUtil;
import com.braterix.www.common.Constant;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.fragment.HistoryFragment;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.model.ChatMessage;
import com.braterix.www.sharefly.model.Contact;
import com.braterix.www.sharefly.utils.IntentUtil;
import com.braterix.www.sharefly.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryListAdapter extends BaseAdapter implements OnClickListener {

    /**
     * getViewTypeCount returns 2, so ListView needs these types to be exactly 0 and 1.
     */
    public static final int VIEW_TYPE_SENDER = 0;
    public static final int VIEW_TYPE_RECEIVER = 1;
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    /**
     * Static, so it is shared by every adapter instance. Once an instance clears it, later
     * setMessages calls skip the contact reload.
     */
    public static boolean flag = true;
    private List<ChatMessage> messages;
    /**
     * Keyed by contact IP. Contacts with an empty IP are skipped, and with a duplicate IP the
     * later contact wins.
     */
    private Map<String, Contact> contactList = new HashMap<>();
    private Context context;

    public HistoryListAdapter(Context context, List<ChatMessage> msgs) {
        this.context = context;
        this.messages = msgs;
        List<Contact> contacts = DatabaseManager.getInstance().getQueryAll(Contact.class);
        for (Contact contact : contacts) {
            if (TextUtils.isEmpty(contact.ip)) {
                continue;
            }
            contactList.put(contact.ip, contact);
        }
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * created on a thread with a Looper, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (messages.size() > 0) {
                        // Because of the reversed mapping, the last position shows messages[0].
                        // With 5 messages, position 4 displays index 0.
                        HistoryFragment.historyListView.setSelection(messages.size() - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    // arg1 is a display position, not a list index.
                    HistoryFragment.historyListView.setSelection(position);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so row data is reached through the button tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int p = position;
        if (getCount() > 0) {
            // Maps display order to list order: with 5 messages, position 0 reads index 4 and
            // position 4 reads index 0.
            p = getCount() - p - 1;
        }
        // direct == 1 gives type 0 and anything else gives type 1. getView must use the same
        // mapping so recycled views match their type.
        return messages.get(p).direct == 1 ? VIEW_TYPE_SENDER : VIEW_TYPE_RECEIVER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
        int position = p;
        if (getCount() > 0) {
            position = getCount() - position - 1;
        }
        int viewType = messages.get(position).direct == 1 ? VIEW_TYPE_SENDER : VIEW_TYPE_RECEIVER;
        ViewHolder holder = null;
        ChatMessage message = messages.get(position);
        Contact contact = contactList.get(message.contactIP);
        // Header index 7 is the fallback avatar whether the contact is unknown or has an empty
        // avatar.
        String icon = "7";
        if (contact != null) {
            icon = contact.avatar;
        }
        if (TextUtils.isEmpty(icon)) {
            icon = "7";
        }
        String name = null;
        // Unknown contacts are shown by their IP.
        if (contact != null) {
            name = contact.name;
        } else {
            name = message.contactIP;
        }
        switch (viewType) {
            case VIEW_TYPE_SENDER:
                // A recycled convertView is safe to cast here because ListView only passes views
                // of the same type.
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Type 0 rows (direct == 1) use the item_history_receive layout, and type 1
                    // rows use item_history_send.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_receive, parent, false);
                    holder.fileicon = (ImageView) convertView.findViewById(R.id.img_history_header);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.img_history_icon);
                    holder.conversation = (TextView) convertView.findViewById(R.id.text_history_name);
                    holder.filename = (TextView) convertView.findViewById(R.id.text_history_file_name);
                    holder.percent = (TextView) convertView.findViewById(R.id.text_history_file_size);
                    holder.time = (TextView) convertView.findViewById(R.id.text_history_time);
                    holder.status = (TextView) convertView.findViewById(R.id.failed_text);
                    holder.install = (Button) convertView.findViewById(R.id.btn_history_open);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_transfile_process);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (TextUtils.isEmpty(icon)) {
                    Glide.with(context)
                            .load(Constant.HEADERS[7])
                            .into(holder.avatar);
                } else {
                    // Type 0 rows show the locally saved avatar index from SPUtils key
                    // "headerurl", default "7", not the contact's avatar.
                    String str = (String) SPUtils.get(context, "headerurl", "7");
                    int saveIcon = Integer.parseInt(str);

                    Glide.with(context)
                            .load(Constant.HEADERS[saveIcon])
                            .placeholder(Constant.HEADERS[7])
                            .into(holder.avatar);
                }
                String fileName = message.fileName;
                // Keeps the text after the last dot, lowercased: "Photo.JPG" gives "jpg". A name
                // with no dot gives lastIndexOf -1, so the whole name is used.
                fileName = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();

                // Constant.exts maps an extension to a drawable id. Unknown extensions get
                // R.drawable.icon.
                Integer id = Constant.exts.get(fileName);
                if (id == null) {
                    Glide.with(context)
                            .load(R.drawable.icon)
                            .into(holder.fileicon);
                } else {
                    Glide.with(context)
                            .load(id)
                            .into(holder.fileicon);
                }

                // The name goes inside a font tag and Html.fromHtml renders it in the accent
                // color.
                String nm = context.getString(R.string.send_to) + "<font color='#7075ff'>" + name + "</font>";
                holder.conversation.setText(Html.fromHtml(nm));

                holder.filename.setText(message.fileName);
                // Shown as total/transferred, where transferred = progress * fileLength / 100. At
                // progress 50 with 2000 bytes, that is 1000 bytes.
                String file = Formatter.formatFileSize(context, message.fileLength) + "/" + Formatter.formatFileSize(context, (message.progress * message.fileLength) / 100);
                holder.percent.setText(file);
                holder.progress.setProgress(message.progress);
                // progress is treated as a percentage, and the bar hides at 100.
                holder.progress.setVisibility(message.progress == 100 ? View.GONE : View.VISIBLE);

                holder.time.setText(TimeUtil.paserTimeToYMH(message.getMsgTime()));
                if (message.status == 1) {//代表发生异常
                    holder.install.setVisibility(View.GONE);
                    holder.status.setVisibility(View.VISIBLE);
                } else {
                    holder.status.setVisibility(View.GONE);
                    if (message.progress == 100) {
                        holder.install.setVisibility(View.VISIBLE);
                    } else {
                        holder.install.setVisibility(View.GONE);
                    }
                }

                break;
            case VIEW_TYPE_RECEIVER:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_send, parent, false);
                    holder.fileicon = (ImageView) convertView.findViewById(R.id.img_history_header);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.img_history_icon);
                    holder.conversation = (TextView) convertView.findViewById(R.id.text_history_name);
                    holder.filename = (TextView) convertView.findViewById(R.id.text_history_file_name);
                    holder.percent = (TextView) convertView.findViewById(R.id.text_history_file_size);
                    holder.time = (TextView) convertView.findViewById(R.id.text_history_time);
                    holder.status = (TextView) convertView.findViewById(R.id.failed_text);
                    holder.install = (Button) convertView.findViewById(R.id.btn_history_open);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_transfile_process);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (TextUtils.isEmpty(icon)) {
                    Glide.with(context)
                            .load(Constant.HEADERS[7])
                            .into(holder.avatar);
                } else {

                    // Type 1 rows parse the contact's avatar string directly as a HEADERS index.
                    Glide.with(context)
                            .load(Constant.HEADERS[Integer.parseInt(icon)])
                            .placeholder(Constant.HEADERS[7])
                            .into(holder.avatar);
                }
                String fn = message.fileName;
                fn = fn.substring(fn.lastIndexOf(".") + 1).toLowerCase();

                Integer i = Constant.exts.get(fn);
                if (i == null) {
                    Glide.with(context)
                            .load(R.drawable.icon)
                            .into(holder.fileicon);
                } else {
                    Glide.with(context)
                            .load(i)
                            .into(holder.fileicon);
                }


                String nm1 = context.getString(R.string.receive_from) + "<font color='#7075ff'>" + name + "</font>";
                holder.conversation.setText(Html.fromHtml(nm1));

                holder.filename.setText(message.fileName);
                String file1 = Formatter.formatFileSize(context, message.fileLength) + "/" + Formatter.formatFileSize(context, (message.progress * message.fileLength) / 100);
                holder.percent.setText(file1);
                holder.progress.setProgress(message.progress);
                holder.progress.setVisibility(message.progress == 100 ? View.GONE : View.VISIBLE);

                holder.time.setText(TimeUtil.paserTimeToYMH(message.getMsgTime()));
                break;
            default:
                break;
        }
        // The button's tag carries the message, so onClick can find the file without using
        // getItem.
        holder.install.setTag(message);
        // Runs for both row types, so the open button appears only when the transfer has no error
        // status and progress is 100.
        if (message.status == 1) {//代表发生异常
            holder.install.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
            if (message.progress == 100) {
                holder.install.setVisibility(View.VISIBLE);
            } else {
                holder.install.setVisibility(View.GONE);
            }
        }
        holder.install.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ChatMessage chatMessage = (ChatMessage) v.getTag();
        if (chatMessage == null) {
            return;
        }
        // An empty file path makes the click a no-op.
        if (!TextUtils.isEmpty(chatMessage.getFilePath())) {
            Intent openintent = IntentUtil.openFile(chatMessage.getFilePath());
            context.startActivity(openintent);
        }
    }


    public void refresh() {
        // Collapses bursts: if a refresh is already queued, no second one is added.
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
    }

    public void refreshSeekTo(int position) {
        // The refresh is queued before the seek, so notifyDataSetChanged runs before setSelection.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    private void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so a refresh call must follow for the view to update.
     */
    public void setMessages(List<ChatMessage> msgs) {
        this.messages = msgs;
        if (flag) {
            flag = false;
            // This lookup uses the message object as the key in an IP-keyed map, so it always
            // misses and the contacts are reloaded. An empty list skips the lookup and also reloads.
            Contact contact = msgs.isEmpty() ? null : contactList.get(msgs.get(0));
            if (contact == null) {
                contactList.clear();
                // Rebuilds the map with the same rules as the constructor, so contacts added since
                // construction become visible.
                List<Contact> contacts = DatabaseManager.getInstance().getQueryAll(Contact.class);
                for (Contact c : contacts) {
                    if (TextUtils.isEmpty(c.ip)) {
                        continue;
                    }
                    contactList.put(c.ip, c);
                }
            }
        }
    }

    /**
     * Both layouts use the same view ids, so one holder type serves both row types.
     */
    static class ViewHolder {

        ImageView fileicon, avatar;

        TextView conversation, filename, percent, time, status;

        Button install;

        ProgressBar progress;

    }
}
