/*
 * Builds report data. createAppInfoBean and createAgentBean fill beans from DeviceInfo2,
 * AdIdFetcher, DateUtils and VersionUtils, and createEventBean builds one event record.
 * appInfoToJson and eventToJson then map those beans to JSON objects with fixed field names. The
 * beans' generic getters are assigned meaning only here, so this class decides which slot carries
 * which reported field.
 */
package www.yiba.com.analytics.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.yiba.com.analytics.bean.AppAgentBean;
import www.yiba.com.analytics.bean.ConnectionInfo;
import www.yiba.com.analytics.bean.InfoBundle;

/**
 * 将各种信息转为json的专门类
 */

public class ReportBuilder {

    /**
     * 项目基本信息json化
     */
    public static JSONObject appInfoToJson(InfoBundle bean) {
        JSONObject object = new JSONObject();
        // A JSONException stops filling at that field and the partly filled object is returned. A
        // null value passed to put removes that name, so it is absent from the output.
        try {
            object.put("androidId", bean.getText1());
            object.put("androidUuid", bean.getText2());
            // "device" holds brand and model joined, and "version" holds the OS release, as filled
            // in createAppInfoBean.
            object.put("device", bean.getText3());
            object.put("country", bean.getText4());
            object.put("language", bean.getText5());
            object.put("packageName", bean.getText6());
            object.put("version", bean.getText7());
            object.put("eventInfo", bean.getJsonItems());
            // Can be empty on early runs, because AdIdFetcher returns "" while its background
            // fetch is pending.
            object.put("googleAdID", bean.getText8());
            object.put("deviceID", bean.getText9());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;

    }
    /**
     * 事件信息json化
     */
    public static JSONObject eventToJson(ConnectionInfo bean) {
        JSONObject object = new JSONObject();
        try {
            object.put("eventName", bean.getTitle());
            object.put("dataStatus", bean.getMessage());
            object.put("createTime", bean.getSummary());
            // createEventBean always sets the count to 1, and "weshareVersion" carries the app's
            // version name.
            object.put("eventCount", bean.getCode());
            object.put("weshareVersion", bean.getNote());
            object.put("sdkVersion", bean.getExtraInfo());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * AppAgentBean的创建
     */
    public static AppAgentBean createAgentBean(Context context, long time) {
        AppAgentBean bean = new AppAgentBean();

        bean.setCountry(DeviceInfo2.getCountry2(context));
        bean.setVersion(VersionUtils.getSdkVersion(context));
        bean.setDate(DateUtils.getDate());
        bean.setPackageName(DeviceInfo2.getPackageName(context));
        // The caller's time value is stored unchanged as the duration.
        bean.setDuration(time);

        bean.setAndroidId(DeviceInfo2.getAndroidId(context));
        bean.setAndroidUuid(DeviceInfo2.getUuid(context));

        return bean;
    }

    /**
     * 项目基本信息创建
     */
    public static InfoBundle createAppInfoBean(Context context, JSONArray jsonArray) {
        InfoBundle bean = new InfoBundle();
        bean.setText1(DeviceInfo2.getAndroidId(context));
        bean.setText2(DeviceInfo2.getUuid(context));
        bean.setText3(DeviceInfo2.getBrandAndModel());
        bean.setText4(DeviceInfo2.getCountry2(context));
        bean.setText5(DeviceInfo2.getLanguage(context));
        bean.setText6(DeviceInfo2.getPackageName(context));
        bean.setText7(DeviceInfo2.getOsRelease());
        bean.setJsonItems(jsonArray);
        // When no ad id is cached, this call also starts a background fetch.
        bean.setText8(AdIdFetcher.getAdvertisingId(context));
        // Empty when READ_PHONE_STATE is not granted.
        bean.setText9(DeviceInfo2.getDeviceId2(context));

        return bean;
    }

    public static ConnectionInfo createEventBean(Context context, String eventName) {
        ConnectionInfo bean = new ConnectionInfo();
        // createTime is the DateUtils.getTime value at the moment the event is built.
        bean.setSummary(DateUtils.getTime());
        // The network type is stored in the field that eventToJson writes as "dataStatus".
        bean.setMessage(NetworkUtils.getNetworkType(context));
        bean.setCode(1);
        bean.setTitle(eventName);
        bean.setNote(DeviceInfo2.getVersionName(context));
        bean.setExtraInfo(VersionUtils.getSdkVersion(context));
        return bean;
    }
}
