/*
 * Keeps one detection record per Wi-Fi BSSID (safety level and timestamp) in memory and in private
 * SharedPreferences. getFromRecord builds the list from the stored JSON array and then runs
 * checkWifiDetected, which notifies the listener when the current network's record is less than
 * three days old. addToRecord replaces the current network's record and rewrites the whole stored
 * list. getCurRecordLevel loads the list if needed and returns the stored level. The list is
 * created only in getFromRecord, so that must run before addToRecord or checkWifiDetected.
 */
package com.braterix.wifi.detect.business;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braterix.wifi.detect.bean.DetectWifi;
import com.braterix.wifi.detect.utils.ConnUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 检测过的wifi记录缓存处理类
 */
public class CacheBiz {
	public static final String SP_DETECT_WIFI = "detect_wifi";				//检测过的wifi记录
	public static final String SP_DETECT_WIFI_FILE = "detect_wifi_file";	//检测过的wifi记录保存在如下文件下
	private Activity context;
	/**
	 * Null until getFromRecord runs; addToRecord and checkWifiDetected iterate it without a null
	 * check.
	 */
	private List<DetectWifi> s_detectedWifi;				//缓存的检测过的wifi列表
	private OnWifiDetectListener listener;

	public CacheBiz(Activity context) {
		this.context = context;
	}

	/**
	 * 将wifi检测信息添加到缓存中检测
	 */
	public void addToRecord(String level) {
		String bssid = ConnUtil.getCurWifiBssid(context);
		// Any existing entry for this BSSID is dropped so the list keeps one record per network;
		// the break right after remove stops the loop before it touches the modified list again.
		for (DetectWifi detectWifi : s_detectedWifi) {
			if (TextUtils.equals(bssid, detectWifi.bssid)) {
				s_detectedWifi.remove(detectWifi);
				break;
			}
		}

		DetectWifi detectWifi = new DetectWifi(bssid, level, System.currentTimeMillis());
		s_detectedWifi.add(detectWifi);
		SharedPreferences sp = context.getSharedPreferences(SP_DETECT_WIFI_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The list's string form is saved under the same key that getFromRecord later parses as a
		// JSONArray.
		editor.putString(SP_DETECT_WIFI, s_detectedWifi.toString());
		editor.commit();
	}

	/**
	 * 检测当前wifi是否有检测记录，并且检测记录是否有三天
	 */
	public boolean checkWifiDetected() {
		String bssid = ConnUtil.getCurWifiBssid(context);
		for (DetectWifi detectWifi : s_detectedWifi) {
			if (TextUtils.equals(bssid, detectWifi.bssid)) {
				// Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, and a record exactly
				// that old counts as expired. The listener must be set before a fresh record is
				// found here.
				if (System.currentTimeMillis() - detectWifi.time < 60*60*24*3*1000l) { // 检测日志有效
					listener.wifiDetected(detectWifi.safeLevel);
					return true;
				} else {
					return false;
				}
			}
		}

		return false;
	}

	public String getCurRecordLevel(Context context) {
		ConnUtil.getInstance();
		String bssid = ConnUtil.getCurWifiBssid(context);
		if (s_detectedWifi == null) {
			getFromRecord();
		}
		if (s_detectedWifi != null) {
			for (DetectWifi detectWifi : s_detectedWifi) {
				if (TextUtils.equals(bssid, detectWifi.bssid)) {
					return detectWifi.safeLevel;
				}
			}
		}
		// Reached when no record matches the current BSSID, including when nothing is stored.
		return "";
	}

	public void getFromRecord() {
		if (s_detectedWifi == null) {
			s_detectedWifi = new ArrayList<>();
		}
		SharedPreferences sp = context.getSharedPreferences(SP_DETECT_WIFI_FILE, Context.MODE_PRIVATE);
		String detectWifis = sp.getString(SP_DETECT_WIFI, "");
		if (!TextUtils.isEmpty(detectWifis)) {
			try {
				JSONArray jsonArray = new JSONArray(detectWifis);
				List<DetectWifi> detectWifiList = DetectWifi.array2List(jsonArray);
				s_detectedWifi.addAll(detectWifiList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (s_detectedWifi.size() > 0) { 	// 缓存有检测记录
			checkWifiDetected();	// 检测是否有当前wifi是否检测过，并且检测是否在缓存时间内
		}
	}

	/**
	 * 设置wifi检测监听器
	 */
	public void setOnWifiDetectListener(OnWifiDetectListener listener) {
		this.listener = listener;
	}

	public interface OnWifiDetectListener {
		public void wifiDetected(String level);
	}
}
