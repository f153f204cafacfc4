/*
 * Holds one checked network's bssid, safety level and time, and converts between it and a
 * three-element JSON array of the form [bssid, safeLevel, time].
 */
package com.braterix.wifi.detect.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DetectWifi {
	public String bssid;
	public String safeLevel;
	public long time;

	public DetectWifi(String bssid, String safeLevel, long time) {
		this.bssid = bssid;
		this.safeLevel = safeLevel;
		this.time = time;
	}

	@Override
	public String toString() {
		return "[\"" + bssid + "\",\"" + safeLevel + "\",\"" + time + "\"]";
	}

	/**
	 * Null or empty input gives an empty list. A malformed entry stops parsing and returns only
	 * the entries read before it.
	 */
	public static ArrayList<DetectWifi> array2List(JSONArray array) {
		ArrayList<DetectWifi> detectWifis = new ArrayList<>();
		if (array != null && array.length() > 0) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONArray wifi = array.getJSONArray(i);
					detectWifis.add(new DetectWifi(wifi.getString(0), wifi
							.getString(1), wifi.getLong(2)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detectWifis;
	}
}
