/*
 * Persists events as JSON arrays in Preferences, split into batches. A JSON array under
 * "SP_EVENTINFO_TIME" lists the batch keys, which are DateUtils.getTime values appended oldest
 * first. Each batch's events live under "yiba_eventInfo" plus its key. saveEvent gets the newest
 * batch from getLatestEventKey, which opens a new key once the newest batch holds 30 events, then
 * appends an event built by ReportBuilder. removeEvent drops one key from the list and deletes its
 * batch.
 */
package www.yiba.com.analytics.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件的存储
 */

public class EventStore {

    private static final String TAG = "mira event";
    /**
     * 保存一条事件
     */
    public static void saveEvent(final Context context, String eventName) {
        // This must run before the batch is read, since it may create a new key and record it in
        // the key list.
        String time = getLatestEventKey(context);
        StringBuffer stringBuffer1 = new StringBuffer();
        String saveData = getEventData(context, time);
        Logger.error(TAG+": 原数据：" + saveData);
        JSONObject object = ReportBuilder.eventToJson(ReportBuilder.createEventBean(context, eventName));
        Logger.error(TAG+": 新数据：" + object.toString());
        JSONArray array = null;
        // A missing batch starts a fresh array holding just the new event.
        if (TextUtils.isEmpty(saveData)) {
            array = new JSONArray();
            array.put(object);
        } else {
            try {
                array = new JSONArray(saveData);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stringBuffer1.append(array.toString());
        String finalData = stringBuffer1.toString();
        // The whole batch is rewritten on each save, so cost grows with the batch size, which is
        // capped at about 30 events.
        putEventData(context, time, finalData);
        Logger.error(TAG+": 数据处理完毕："+finalData);
    }

    public static void putEventData(Context context, String key, String value) {
        // A batch's storage key is the fixed prefix followed by its time key.
        String pref_data = "yiba_eventInfo" + key;
        Preferences.put(context, pref_data, value);
    }

    public static String getEventData(Context context, String key) {
        String pref_data_key = "yiba_eventInfo" + key;
        return (String) Preferences.get(context, pref_data_key, "");
    }

    public static List<String> getEventKeys(Context context) {
        List<String> keyList = new ArrayList<>();
        String pref_event_time = "SP_EVENTINFO_TIME";
        String times = (String) Preferences.get(context, pref_event_time, "");
        // A missing list yields an empty result, and so does one that fails to parse as a JSON
        // array.
        if (!TextUtils.isEmpty(times)) {
            try {
                JSONArray timeArray = new JSONArray(times);
                for (int i = 0; i < timeArray.length(); i++) {
                    keyList.add(timeArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return keyList;
    }

    public static int getEventCount(Context context, String key) {
        int count = 0;
        String savedData = getEventData(context, key);
        if (!TextUtils.isEmpty(savedData)) {
            try {
                // The count is the stored array's length. Missing or unparsable data counts as 0.
                count = new JSONArray(savedData).length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public static String getLatestEventKey(Context context) {
        String latestTime = "";
        String pref_event_time = "SP_EVENTINFO_TIME";
        String times = (String) Preferences.get(context, pref_event_time, "");
        if (TextUtils.isEmpty(times)) {
            //前面没存过事件，新建时间key
            JSONArray array = new JSONArray();
            latestTime = DateUtils.getTime();
            array.put(latestTime);
            Preferences.put(context, pref_event_time, array.toString());
        } else {
            try {
                JSONArray array = new JSONArray(times);
                // Keys are only ever appended, so the last entry is the newest batch.
                latestTime = array.length() > 0 ? (String) array.get(array.length() - 1) : "";
                // A batch with 29 events keeps receiving events. Once it holds 30, a new key is
                // appended, so the 31st event starts a fresh batch.
                if (array.length() == 0 || getEventCount(context, latestTime) >= 30) {//30条数据作为分界
                    //达到30条，新建一条key
                    latestTime = DateUtils.getTime();
                    array.put(latestTime);
                    Preferences.put(context, pref_event_time, array.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure an empty key is returned and the key list is left as stored.
                latestTime = "";
            }
        }
        return latestTime;
    }

    /**
     * 移除指定时间key及其事件数据
     */
    public static void removeEvent(Context context, String time) {
        List<String> keyList = getEventKeys(context);
        // Only the first matching entry is removed. If the key is absent, the list is still
        // rewritten and the data removal still runs.
        if (keyList.contains(time)) {
            keyList.remove(time);
        }
        JSONArray eventArray = new JSONArray();
        for (String t : keyList) {
            eventArray.put(t);
        }

        String pref_event_time = "SP_EVENTINFO_TIME";
        // The key list is rewritten before the batch data is deleted.
        Preferences.put(context, pref_event_time, eventArray.toString());

        String pref_event_data_key = "yiba_eventInfo" + time;
        Preferences.remove(context, pref_event_data_key);
    }
}
