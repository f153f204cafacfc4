/*
 * Lists the contacts that have at least one stored chat message. When the view is created, every
 * Contact is loaded from DatabaseManager, and one ChatMessage query per contact, matched on
 * contactIP, decides whether it stays. RxJava then gathers the survivors into a single list. No
 * scheduler is set, so the queries and the adapter update run on the thread that creates the view.
 * The filtered list replaces the users field and feeds the ListView's adapter.
 */
package com.braterix.www.sharefly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.adapter.ChatAllHistoryAdapter;
import com.braterix.www.sharefly.base.BaseFragment;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.model.ChatMessage;
import com.braterix.www.sharefly.model.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatAllHistoryFragment extends BaseFragment {
    private Map<String, List<ChatMessage>> maps = new HashMap<>();
    private ListView lv;
    private List<Contact> users;
    private ChatAllHistoryAdapter chatAllHistoryAdapter;


    public ChatAllHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_all_history, container, false);
        lv = (ListView) view.findViewById(R.id.list);
        initListview();
        return view;
    }


    private void initListview() {
        // This local list hides the users field. If the database has no contacts, nothing below
        // runs and the list view is left without an adapter.
        final List<Contact> users = DatabaseManager.getInstance().getQueryAll(Contact.class);
        if (!users.isEmpty()){
            // keep only contacts that have chat messages
            Observable.from(users).filter(new Func1<Contact, Boolean>() {
                @Override
                public Boolean call(Contact contact) {
                    List<ChatMessage> lists =DatabaseManager.getInstance().getQueryByWhere(ChatMessage.class,"contactIP",new String[]{contact.ip} );
                    // Each contact costs one query: ten contacts mean ten ChatMessage lookups
                    // before anything is shown.
                    return !lists.isEmpty()?true:false;
                }
            }).toList().subscribe(new Action1<List<Contact>>() {
                @Override
                public void call(List<Contact> list) {
                    // If no contact has messages, the field, the adapter and the list view are
                    // left as they were.
                    if (!list.isEmpty()){
                        ChatAllHistoryFragment.this.users = list;
                        // The adapter is built once over the list; a later run, with a new view,
                        // fills it with the new list and sets it on the new list view.
                        if (chatAllHistoryAdapter == null) {
                            chatAllHistoryAdapter = new ChatAllHistoryAdapter(getContext(), R.layout.item_chat_history, ChatAllHistoryFragment.this.users);
                            lv.setAdapter(chatAllHistoryAdapter);
                        } else {
                            chatAllHistoryAdapter.clear();
                            chatAllHistoryAdapter.addAll(list);
                            lv.setAdapter(chatAllHistoryAdapter);
                        }
                    }
                }
            });

        }

    }

    private void change(List<ChatMessage> list) {
    }

    @Override
    protected void lazyLoad() {

    }

}
