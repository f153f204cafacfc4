/*
 * Counts free-Wi-Fi events per day in one JSON document stored through SPUtil under
 * "tj_free_event", and uploads it when TjUtil.isOverTime returns true. event is the entry point:
 * without a stored document, initEventCount creates one holding an svuid and an infos array.
 * Otherwise addEventCount increments the infos item whose d is today's date value, or appends a
 * new item built by initEventInfoCount. code / 10000 picks the event kind, 1 for a conversion and
 * 2 for a pull, and code % 10000 equal to 1 marks a successful pull. A "1" result from the upload
 * clears the document and stores tj_free_event_time.
 */
package www.yiba.com.wifisdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费WiFi数据统计
 */
public class YibaFreeStatistics {
    /**
     * Holds the application context set by event; initEventCount and the upload thread in
     * doRequest write through it.
     */
    private Context mContext;

    private YibaFreeStatistics() {
    }

    static class YibaFreeStatisticsHolder {
        private static YibaFreeStatistics instance = new YibaFreeStatistics();
    }

    public static YibaFreeStatistics getInstance() {
        return YibaFreeStatisticsHolder.instance;
    }

    /**
     * 事件转换后积累
     *
     * @param code    转换事件集
     * @param rd      连接WiFi返回码
     * @param hotFlag 是否转换
     * @param json    本地积累的数据
     */
    private void addEventCount(Context context, int code, int rd, boolean hotFlag, String json) {
        // Any JSONException, such as a missing infos array or counter field, is caught below, and
        // the stored document is left unchanged.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("infos");
            int index = 0;
            boolean hasCur = false;
            // Items are matched on their d field against today's TjUtil.dateFormat value parsed as
            // an integer, so only today's item is updated and earlier days remain as separate
            // entries.
            int curData = Integer.valueOf(TjUtil.dateFormat(System.currentTimeMillis()));
            while (index < jsonArray.length()) {
                JSONObject item = jsonArray.getJSONObject(index);
                if (item.getInt("d") == curData) {
                    // For code 10001 with rd 200 and hotFlag true, re, rsS and hf each rise by 1;
                    // with rd 404 instead, re and rsF rise and er["404"] is incremented or created
                    // as 1. Code 20001 raises cs, and any other code whose quotient is 2, such as
                    // 20002, raises cf. Codes outside both ranges change no counter.
                    if (code / 10000 == 1) {
                        item.put("re", item.getInt("re") + 1);
                        if (rd == 200) {
                            item.put("rsS", item.getInt("rsS") + 1);
                            if (hotFlag) {
                                item.put("hf", item.getInt("hf") + 1);
                            }
                        } else {
                            item.put("rsF", item.getInt("rsF") + 1);
                            JSONObject errorObject = item.getJSONObject("er");
                            if (errorObject.has(rd + "")) {
                                errorObject.put(rd + "", errorObject.getInt(rd + "") + 1);
                            } else {
                                errorObject.put(rd + "", 1);
                            }
                        }
                    } else if (code / 10000 == 2) {
                        if (code % 10000 == 1) {
                            item.put("cs", item.getInt("cs") + 1);
                        } else {
                            item.put("cf", item.getInt("cf") + 1);
                        }
                    }
                    hasCur = true;
                    break;
                }
                index++;
            }
            if (!hasCur) {
                JSONObject infosItem = initEventInfoCount(context, code, rd, hotFlag);
                jsonArray.put(infosItem);
            }
            // The whole document, older days included, is written back over the stored value.
            SPUtil.put(context, "tj_free_event", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化事件积累文件
     *
     * @param code    转换事件集
     * @param rd      连接WiFi返回码
     * @param hotFlag 是否转换
     */
    private void initEventCount(Context context, int code, int rd, boolean hotFlag) {
        JSONObject svFreeJson = new JSONObject();
        JSONArray infosArray = new JSONArray();

        // svuid concatenates TjUtil's getOnlyMark value with the current time in milliseconds.
        String svuid = TjUtil.getInstance().getOnlyMark(context) + System.currentTimeMillis();
        /*
        设置infos的内容
         */
        JSONObject jsonObject = initEventInfoCount(context, code, rd, hotFlag);
        try {
            infosArray.put(jsonObject);

            svFreeJson.put("svuid", svuid);
            svFreeJson.put("infos", infosArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtil.put(mContext, "tj_free_event", svFreeJson.toString());
    }

    /**
     * Starts from getCommonInfo and sets to 1 only the counters this event touches. It then
     * converts the bean to JSON with JsonTools and attaches er, which stays empty unless a
     * conversion failed. If that JSON text cannot be parsed, the result is null.
     */
    private JSONObject initEventInfoCount(Context context, int code, int rd, boolean hotFlag) {
        JSONObject errorObject = new JSONObject();
        FreeWifiRd.InfosBean plusBean = getCommonInfo(context);
        if (code / 10000 == 1) {//转换
            plusBean.setRe(1);
            if (rd == 200) {
                plusBean.setRsS(1);
                if (hotFlag) {
                    plusBean.setHf(1);
                }
            } else {
                plusBean.setRsF(1);
                try {
                    errorObject.put(rd + "", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (code / 10000 == 2) {//拉取
            if (code % 10000 == 1) {
                plusBean.setCs(1);
            } else {
                plusBean.setCf(1);
            }
        }
        String infosStr = JsonTools.objectToJson(plusBean);
        JSONObject infosItem = null;
        try {
            infosItem = new JSONObject(infosStr);
            infosItem.put("er", errorObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infosItem;
    }

    public void event(Context context, final int code, final int rd, final boolean hotFlag) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        String svFreeEventStr = (String) SPUtil.get(mContext, "tj_free_event", "");
        if (TextUtils.isEmpty(svFreeEventStr)) {
            /*
            直接存入本地
             */
            initEventCount(mContext, code, rd, hotFlag);
        } else {
            /*
            解析更新存入
             */
            if (TjUtil.isOverTime(mContext)) {
                // The event is added before the stored string is read again, so the upload
                // includes it.
                addEventCount(mContext, code, rd, hotFlag, svFreeEventStr);
                /*
                数据发送成功删除本地
                 */
                final String jsonData = (String) SPUtil.get(mContext, "tj_free_event", "");
                // The upload runs on its own thread, so event returns before it finishes.
                doRequest(mContext, jsonData);
            } else {
                addEventCount(mContext, code, rd, hotFlag, svFreeEventStr);
            }
        }
    }

    /**
     * 发送数据
     */
    private void doRequest(final Context context, final String json) {
        if (!TextUtils.isEmpty(json)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = WifiUtils.uploadTjFree(context, json, 0);
                    // Only "1" counts as success; any other result, including "" when the native
                    // library is missing, keeps the data for a later upload.
                    if ("1".equals(result)) {
                        SPUtil.put(mContext, "tj_free_event", "");
                        SPUtil.put(mContext, "tj_free_event_time", System.currentTimeMillis());
                    }
                }
            }).start();
        }
    }

    /**
     * 公共参数
     */
    public FreeWifiRd.InfosBean getCommonInfo(Context context) {
        FreeWifiRd.InfosBean infosBean = new FreeWifiRd.InfosBean();
        infosBean.setV(WifiUtils.s_SDK_VERSION);
        infosBean.setP(context.getPackageName());
        infosBean.setC(TjUtil.getInstance().getLocalCountry(context));
        // d uses the same date value that addEventCount matches items against.
        infosBean.setD(Integer.valueOf(TjUtil.dateFormat(System.currentTimeMillis())));
        return infosBean;
    }
}
