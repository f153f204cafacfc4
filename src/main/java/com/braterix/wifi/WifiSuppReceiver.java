/*
 * Listens for four Wi-Fi actions with one receiver, and reports every delivery to an optional
 * listener together with the WifiInfo from the intent. For supplicant state changes it also logs
 * the new state and, when the error extra shows an authentication failure, calls the listener's
 * OnAuthError. Create it with a listener, call register with a Context, and call unregister on the
 * same receiver to stop delivery.
 */
package com.braterix.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiSuppReceiver extends BroadcastReceiver {

	/**
	 * wifi SUPPLICANT状态接口
	 * 
	 */
	public interface OnWifiSuppStatusChangeListener {
		/**
		 * Called for every received action, before any action-specific handling; the info comes
		 * from EXTRA_WIFI_INFO and is null when the broadcast does not carry it.
		 */
		public void OnStatusChange(WifiSuppReceiver receiver, WifiInfo info);

		/**
		 * Called only on a supplicant state change whose error extra equals ERROR_AUTHENTICATING,
		 * and always after OnStatusChange for that same broadcast.
		 */
		public void OnAuthError(WifiSuppReceiver receiver);

	}

	OnWifiSuppStatusChangeListener onWifiSuppStatusChangeListener;
	/**
	 * Stored by the constructor, but register, unregister and onReceive all use the Context passed
	 * to them instead of this field.
	 */
	Context context;

	public WifiSuppReceiver(Context context,
			OnWifiSuppStatusChangeListener onWifiStatusChangeListener) {
		super();
		this.context = context;
		this.onWifiSuppStatusChangeListener = onWifiStatusChangeListener;
	}

	public OnWifiSuppStatusChangeListener getOnWifiSuppStatusChangeListener() {
		return onWifiSuppStatusChangeListener;
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		WifiInfo info = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

		// Runs before the action check, so all four registered actions reach OnStatusChange, not
		// just supplicant state changes.
		if (onWifiSuppStatusChangeListener != null)
			onWifiSuppStatusChangeListener.OnStatusChange(this, info);

		if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			Log.d("WifiReceiver", ">>>>SUPPLICANT_STATE_CHANGED_ACTION<<<<<<");
			SupplicantState state = intent
					.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			// Every branch only logs the state; nothing else depends on which case matches.
			switch (state) {
			case ASSOCIATED:
				Log.i("SupplicantState", "ASSOCIATED");
				break;
			case ASSOCIATING:
				Log.i("SupplicantState", "ASSOCIATING");
				break;
			case COMPLETED:
				Log.i("SupplicantState", "Connected");
				break;
			case DISCONNECTED:
				Log.i("SupplicantState", "Disconnected");
				break;
			case FOUR_WAY_HANDSHAKE:
				Log.i("SupplicantState", "FOUR_WAY_HANDSHAKE");
				break;
			case GROUP_HANDSHAKE:
				Log.i("SupplicantState", "GROUP_HANDSHAKE");
				break;
			case INVALID:
				Log.i("SupplicantState", "INVALID");
				break;
			case SCANNING:
				Log.i("SupplicantState", "SCANNING");
				break;
			case DORMANT:
				Log.i("SupplicantState", "DORMANT");
				break;
			case INACTIVE:
				Log.i("SupplicantState", "INACTIVE");
				break;
			case UNINITIALIZED:
				Log.i("SupplicantState", "UNINITIALIZED");
				break;
			case INTERFACE_DISABLED:
				Log.i("SupplicantState", "INTERFACE_DISABLED");
				break;
			case AUTHENTICATING:
				Log.i("SupplicantState", "Authenticating...");
				break;
			default:
				Log.i("SupplicantState", "Unknown");
			}
			// A missing extra gives -1, which never equals ERROR_AUTHENTICATING, so no auth error
			// is reported without the extra.
			int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
			if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
				if (onWifiSuppStatusChangeListener != null)
					onWifiSuppStatusChangeListener.OnAuthError(this);

				Log.i("ERROR_AUTHENTICATING",
						"ERROR_AUTHENTICATING!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}
		} // end if
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(this, filter);
	}

	public void setOnWifiSuppStatusChangeListener(
			OnWifiSuppStatusChangeListener onWifiStatusChangeListener) {
		// The new listener applies from the next broadcast on; setting null stops both callbacks.
		this.onWifiSuppStatusChangeListener = onWifiStatusChangeListener;
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}
}
