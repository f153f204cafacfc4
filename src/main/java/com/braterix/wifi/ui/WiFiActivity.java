/*
 * Adds a detection tab to the WifiAdActivity base. It supplies a WifiDetectFragment as the
 * speed-test fragment, along with its tab title. Before handing over to the superclass onCreate,
 * it registers itself as the event callback, stores the background drawable, sets the detect flag
 * and checks a vendor file.
 */
package com.braterix.wifi.ui;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.braterix.ad.manager.WifiAdActivity;
import com.braterix.conncountlib.utils.VendorFileManger;
import com.braterix.wifi.detect.fragment.WifiDetectFragment;
import com.braterix.wifi.sdk.lib.manager.IWiFiEventCallback;
import com.braterix.wifi.sdk.lib.manager.WiFiSDKManager;

public class WiFiActivity extends WifiAdActivity implements IWiFiEventCallback {

	@Override
	public Fragment createSpeedTestFragment() {
		// Below Honeycomb no fragment is created and the caller receives null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return null;
		} else {
			return WifiDetectFragment.newInstance("");
		}
	}

	@Override
	public String getSpeedFragmentTabName() {
		return getString(R.string.yiba_wifi_detect);
	}

	@Override
	public void onReport(int i) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These steps come before super.onCreate, so the callback, drawable and flag are already
		// set when the base activity's onCreate runs.
		setWiFiEventCallback(this);
		new UIManager().initUI(this);
		WiFiSDKManager.s_withDetect = true;
        VendorFileManger.getInstance().checkFileExist(this);
		super.onCreate(savedInstanceState);
	}
}
