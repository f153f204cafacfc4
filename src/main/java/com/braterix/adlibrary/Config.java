/*
 * Holds the SDK's fixed endpoints, its version string and its numeric event codes. When the class
 * loads, it builds a lookup from each event code to the name string for that event.
 */
package com.braterix.adlibrary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class Config {

    /**
     * Two request endpoints are built by appending a path to this base. The event upload endpoint
     * uses a separate host of its own.
     */
    private static final String BASE_URL = "https://api.example/aether/";
    public static final String FEED_AD_CONFIG = BASE_URL + "sdkPosition/get";
    public static final String GET_AD_CONFIG_URL = BASE_URL + "adCenter/askAdCenter";
    public static final String UPLOAD_EVENT = "https://events.example/aether/eventinfo/add";
    public static final String SDK_VERSION = "0.2.0";

    /**
     * The static block fills this once with one entry for each AdEventType code, all ten from 0 to
     * 9. For example, get(AdEventType.FEED_CLICK), which is get(6), gives "list_ad_click", and any
     * code outside 0 to 9 gives null. The map stays mutable after loading.
     */
    public static final Map<Integer, String> EVENT_TYPE_MAP = new HashMap<>();

    static {
        EVENT_TYPE_MAP.put(AdEventType.AD_CLICK, "adClick");
        EVENT_TYPE_MAP.put(AdEventType.AD_COMPLETE, "adComplete");
        EVENT_TYPE_MAP.put(AdEventType.AD_IMPRESSION, "adImpression");
        EVENT_TYPE_MAP.put(AdEventType.AD_REQUEST, "adRequest");
        EVENT_TYPE_MAP.put(AdEventType.AD_UN_RESPONSE, "unresp");
        EVENT_TYPE_MAP.put(AdEventType.NO_BROWSER, "no_browser");
        EVENT_TYPE_MAP.put(AdEventType.FEED_CLICK, "list_ad_click");
        EVENT_TYPE_MAP.put(AdEventType.FEED_IMPRESSION, "list_ad_impression");
        EVENT_TYPE_MAP.put(AdEventType.AD_GIFT_BOX_SHOW, "ad_gift_box_show");
        EVENT_TYPE_MAP.put(AdEventType.AD_TRACK_TIME, "track_request_time");
    }

    /**
     * 事件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdEventType {
        int AD_CLICK = 0;//广告点击
        int AD_COMPLETE = 2;//广告完成
        int AD_IMPRESSION = 1;//广告展示
        int AD_REQUEST = 3;//广告请求
        int AD_UN_RESPONSE = 4;//广告位无返回
        int NO_BROWSER = 5;//手机没有浏览器
        int FEED_CLICK = 6;//信息流广告点击
        int FEED_IMPRESSION = 7;//信息流广告展示
        int AD_GIFT_BOX_SHOW = 8;//礼包广告展示
        int AD_TRACK_TIME = 9;//记录请求耗时
    }
}
