/*
 * Wraps Android Wi-Fi and connectivity system broadcasts in small receivers, one per broadcast
 * kind, and each forwards its event to a matching typed listener interface. BaseBroadcastReceiver
 * holds the listener and builds the IntentFilter during register by asking the subclass's
 * initFilter for its actions. Each subclass's onReceive reads the extras it needs and calls the
 * listener, and does nothing while no listener is set. Call register before any event can arrive,
 * and call unRegister only on a receiver that is registered, because the platform throws
 * IllegalArgumentException for a receiver it does not know.
 */
package com.braterix.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiReceivers {

	/**
	 * wifi 广播监听者接口
	 */
	public interface WifiLisener extends Serializable {

	}

	/**
	 * 扫描结果可用时的接口
	 * 
	 */
	public interface ScanResultAvailableLisener extends WifiLisener {
		/**
		 * 
		 * 扫描结果可用的时候，会有这个通知过来，调用这些API，可以获取到扫描结果
		 * 
		 * @param results
		 */
		public void onScanResultAvailable(List<WifiUtils.ScanResultExt> results);
	}

	/**
	 * wifi状态发生了变化的回调接口
	 * 
	 */
	public interface WifiStateLisener extends WifiLisener {
		/**
		 * wifi状态发生了变化 当wifi的状态发生了变化后的回调
		 */
		public void onWifiStateChanged(int wifiState);
	}

	/**
	 * 连接状态发生了变化的回调接口
	 * 
	 */
	public interface NetworkStateLisener extends WifiLisener {
		/**
		 * 连接状态发生了变化的回调
		 * 
		 * @param detailedState
		 * @param netWorkInfo
		 */
		public void onNetworkStateChanged(NetworkInfo.DetailedState detailedState, NetworkInfo netWorkInfo);
	}

	/**
	 * 认证状态发生了变化的回调
	 */
	public interface SupplicantStateLisener extends WifiLisener {
		/**
		 * supplicant发生了变化的回调
		 * 
		 * @param supplicantState
		 * @param supplicanError
		 */
		public void onSupplicantStateChanged(SupplicantState supplicantState, int supplicanError);
	}

	/**
	 * supplicant连接状态发生了变化的回调
	 * 
	 */
	public interface SupplicantConnectionChangeLisener extends WifiLisener {
		/**
		 * supplicant连接发生了变化
		 * 
		 * @param networkState
		 */
		public void onSupplicantConnectionChange(NetworkInfo.DetailedState networkState);
	}

	/**
	 * 网络连接变化的回调接口
	 */
	public interface ConnectivityLisener extends WifiLisener {
		/**
		 * 网络连接发生了变化
		 * 
		 * @param wifiNetworkInfo
		 */
		public void onConnectivityLisener(NetworkInfo wifiNetworkInfo);
	}

	/**
	 * 信号强度变化的回调接口
	 */
	public interface RSSIChangedLisener extends WifiLisener {
		/**
		 * wifi信号强度发生了变化
		 */
		public void onRSSIChangedLisener();
	}

	/**
	 * 抽象类，用于简化其他类书写
	 */
	public static abstract class BaseBroadcastReceiver<T extends WifiLisener> extends BroadcastReceiver {

		/**
		 * Subclasses add the actions they handle here; register calls it once per registration, on
		 * an empty filter, just before registerReceiver.
		 */
		protected abstract void initFilter(IntentFilter filter);

		/**
		 * Set only by register and never cleared, not even by unRegister, so it can be null only
		 * if register was never called or was given null.
		 */
		protected T m_Lisener;

		/**
		 * 注册广播事件
		 * 
		 * @param context
		 * @param lisener
		 */
		public void register(Context context, T lisener) {
			// Assigned before registerReceiver so that the first delivered broadcast already finds
			// the listener.
			m_Lisener = lisener;
			// A fresh filter on each call means registering again does not pile up actions from an
			// earlier call.
			IntentFilter filter = new IntentFilter();
			initFilter(filter);
			context.registerReceiver(this, filter);
		}

		/**
		 * 取消注册广播事件
		 * 
		 * @param context
		 */
		public void unRegister(Context context) {
			context.unregisterReceiver(this);
		}
	}

	/**
	 * WIFI状态变化广播
	 */
	public static class WifiStateReceiver extends BaseBroadcastReceiver<WifiStateLisener> {
		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				// A broadcast without the extra is reported as WIFI_STATE_UNKNOWN instead of 0.
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				m_Lisener.onWifiStateChanged(state);
			}
		}
	}

	/**
	 * supplicant状态变化广播
	 * 
	 */
	public static class SupplicantStateReceiver extends BaseBroadcastReceiver<SupplicantStateLisener> {
		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		}

		/**
		 * The map is static and shared, but it is filled by the instance initializer below, so it
		 * stays empty until the first SupplicantStateReceiver is constructed, and each new
		 * instance writes the same keys again.
		 */
		public static Map<SupplicantState, String> state_map = new HashMap<SupplicantState, String>();
		{
			state_map.put(SupplicantState.ASSOCIATED, "关联AP完成");
			// On API levels below 14 there is no AUTHENTICATING entry, so looking up that state
			// returns null there.
			if (Build.VERSION.SDK_INT >= 14) {
				state_map.put(SupplicantState.AUTHENTICATING, "正在验证");
			}

			state_map.put(SupplicantState.ASSOCIATING, "正在关联AP...");
			state_map.put(SupplicantState.COMPLETED, "完成");
			state_map.put(SupplicantState.DISCONNECTED, "已断开");
			state_map.put(SupplicantState.DORMANT, "暂停活动");
			state_map.put(SupplicantState.FOUR_WAY_HANDSHAKE, "四路握手中...");
			state_map.put(SupplicantState.GROUP_HANDSHAKE, "群组握手中...");
			state_map.put(SupplicantState.INACTIVE, "休眠中...");
			state_map.put(SupplicantState.INVALID, "无效");
			state_map.put(SupplicantState.SCANNING, "扫描中...");
			state_map.put(SupplicantState.UNINITIALIZED, "未初始化");
		}

		@SuppressWarnings("unused")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				WifiManager wifiManager = WifiUtils.getWifiManager(context);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				// If the extra is missing, the listener receives null as the state.
				SupplicantState state = intent
						.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				// The error defaults to -1 when the broadcast carries no error extra, so listeners
				// must treat -1 as no error.
				int supl_error = intent.getIntExtra(
						WifiManager.EXTRA_SUPPLICANT_ERROR, -1);

				m_Lisener.onSupplicantStateChanged(state, supl_error);
			}
		}
	}

	/**
	 * 连接状态变化广播
	 */
	public static class NetworkStateReceiver extends BaseBroadcastReceiver<NetworkStateLisener> {
		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				NetworkInfo info = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// A broadcast without NetworkInfo is dropped, and the listener is not called.
				if (info != null) {
					NetworkInfo.DetailedState state = info.getDetailedState();
					m_Lisener.onNetworkStateChanged(state, info);
				}
			}
		}
	}

	/**
	 * supplicant链接状态变化的广播
	 */
	public static class SupplicantConnectionChangeReceiver extends BaseBroadcastReceiver<SupplicantConnectionChangeLisener> {
		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				// The boolean extra is mapped to a connected or disconnected detailed state and
				// passed on to the listener.
				boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
				NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED
						: NetworkInfo.DetailedState.DISCONNECTED;
				m_Lisener.onSupplicantConnectionChange(state);
			}
		}
	}

	/**
	 * 扫描结果可用的时候，会有这个通知过来，调用这些API，可以获取到扫描结果
	 */
	public static class ScanResultAvailableReceiver extends BaseBroadcastReceiver<ScanResultAvailableLisener> {
		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				// The results are not read from the intent; they are queried fresh from WifiUtils
				// each time the broadcast arrives.
				m_Lisener.onScanResultAvailable(WifiUtils.getScanResults(context, WifiUtils.getWifiManager(context)));
			}
		}
	}

	/**
	 * 网络连接状态发生变化的时候，会有这个通知过来
	 */
	public static class ConnectivityLisenerReceiver extends BaseBroadcastReceiver<ConnectivityLisener> {
		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				// Unlike NetworkStateReceiver, this passes the NetworkInfo to the listener without
				// a null check, so listeners must handle null.
				NetworkInfo info = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
				m_Lisener.onConnectivityLisener(info);
			}
		}
	}

	/**
	 * 当信号强度发生变化的时候，会有这个通知过来
	 */
	public static class RSSIChangedLisenerReceiver extends BaseBroadcastReceiver<RSSIChangedLisener> {

		@Override
		protected void initFilter(IntentFilter filter) {
			filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_Lisener != null) {
				// No values are passed on, so the listener has to query the current signal
				// strength itself.
				m_Lisener.onRSSIChangedLisener();
			}
		}
	}
}
