/*
 * Wraps one LiteOrm database file, chat.db, behind a process-wide singleton. It offers generic
 * save, update, delete and single-column equality queries, plus helpers for contacts and chat
 * messages. Contact helpers all key on the ip column: insertContact and updateDatas upsert by
 * querying first, and getOtherInfo and getContactByIp read the first match. The message-status
 * helpers return a success flag instead of throwing.
 */
package com.braterix.www.sharefly.manager;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.braterix.www.APP;
import com.braterix.www.sharefly.model.ChatMessage;
import com.braterix.www.sharefly.model.Contact;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.LogUtil;

import java.util.List;

public class DatabaseManager {
    /**
     * Created eagerly when the class is first loaded, which is when the constructor opens the
     * database.
     */
    private static DatabaseManager ourInstance = new DatabaseManager();
    private static LiteOrm liteOrm;

    public static DatabaseManager getInstance() {
        return ourInstance;
    }

    private DatabaseManager() {
        liteOrm = LiteOrm.newCascadeInstance(APP.getContext(), "chat.db");
    }

    public <T> long insert(T t) {
        return liteOrm.save(t);
    }

    public <T> void update(T t) {
        // Uses the Replace conflict algorithm, so a clash on a unique key replaces the existing
        // row instead of failing.
        liteOrm.update(t, ConflictAlgorithm.Replace);
    }

    public <T> void updateALL(List<T> t) {
        liteOrm.update(t);
    }


    public <T> void insertAll(List<T> list) {
        liteOrm.save(list);
    }

    public <T> void deleteAll(Class<T> cla) {
        liteOrm.deleteAll(cla);
    }

    public <T> void deleteWhere(Class<T> cla, String whereKey, String[] whereValue) {
        // Builds a clause of the form whereKey=? with whereValue as the bound argument, e.g.
        // deleteWhere(Contact.class, "ip", new String[]{ip}) removes that contact.
        WhereBuilder nWhereBuilder = WhereBuilder.create(cla).where(whereKey + "=?", whereValue);
        liteOrm.delete(cla, nWhereBuilder);
    }

    public <T> List<T> getQueryByWhereLength(Class<T> cla, String whereKey, String[] whereValue, int start, int length) {
        // start is the offset and length the row count, so start 20 with length 10 returns
        // matching rows 21 to 30 in database order.
        return liteOrm.query(new QueryBuilder<T>(cla).where(whereKey + "=?", whereValue).limit(start, length));
    }

    public <T> List<T> getQueryAll(Class<T> cla) {
        return liteOrm.query(cla);
    }

    public <T> List<T> getQueryByWhere(Class<T> cla, String whereKey, String[] whereValue) {
        return liteOrm.query(new QueryBuilder<T>(cla).where(whereKey + "=?", whereValue));
    }

    public ServerPeopleInfo getOtherInfo(String IP) {
        // These defaults are returned unchanged when no contact has this ip; otherwise the first
        // match's ip, name and avatar replace them, with avatar going into iconPath.
        ServerPeopleInfo otherInfo = new ServerPeopleInfo(IP, "unknow", "0");
        List<Contact> contacts = getQueryByWhere(Contact.class, "ip", new String[]{IP});
        if (!contacts.isEmpty()) {
            otherInfo.ip = contacts.get(0).ip;
            otherInfo.name = contacts.get(0).name;
            otherInfo.iconPath = contacts.get(0).avatar;
        }
        LogUtil.e("otherpeople:" + otherInfo.toString());
        return otherInfo;
    }


    public void insertContact(Contact contact) {
        // Upsert by ip: an existing row is replaced through update, otherwise a new row is saved.
        List<Contact> contacts = getQueryByWhere(Contact.class, "ip", new String[]{contact.ip});
        if (!contacts.isEmpty()) {
            update(contact);
        } else {
            insert(contact);
        }
    }

    public Contact getContactByIp(String ip) {
        List<Contact> contacts = getQueryByWhere(Contact.class, "ip", new String[]{ip});
        return contacts.isEmpty()?null:contacts.get(0);
    }

    public List<ChatMessage> getMsgByContact(Contact contact){
       // Newest message first, since rows are ordered by msgTime descending.
       return liteOrm.query(new QueryBuilder<ChatMessage>(ChatMessage.class)
                .where("contactIP=?",new String[]{contact.ip})
                .appendOrderDescBy("msgTime"));

    }

    public boolean updateChatMessageStatus(String chatMessageID, int status) {
        boolean isSuccess = true;
        try {
            // Sets only the status column of rows whose msgId matches; false means no row matched
            // or the update threw.
            long updateNum = liteOrm.update(new WhereBuilder(ChatMessage.class)
                    .where("msgId=?", new String[]{chatMessageID}), new ColumnsValue(new String[]{"status"}, new Integer[]{status}), null);

            if (updateNum <= 0) {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
    public boolean updateChatMessageStatusFailed() {
        boolean isSuccess = true;
        try {
            // Sets status to 1 on every message whose progress is not 100, for example one stopped
            // at 40; false means no row qualified or the update threw.
            long updateNum = liteOrm.update(new WhereBuilder(ChatMessage.class)
                    .where("progress<>?", new Integer[]{100}), new ColumnsValue(new String[]{"status"}, new Integer[]{1}), null);

            if (updateNum <= 0) {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    public void updateDatas(List<ServerPeopleInfo> serverPeopleInfos){
        Contact contact;
        // Each entry is copied into a new Contact and upserted one at a time, so n entries cost n
        // lookups and n writes.
        for (ServerPeopleInfo serverPeopleInfo:serverPeopleInfos){
            contact = new Contact();
            contact.ip = serverPeopleInfo.ip;
            contact.name = serverPeopleInfo.name;
            contact.avatar = serverPeopleInfo.iconPath;
            insertContact(contact);
        }
    }
}
