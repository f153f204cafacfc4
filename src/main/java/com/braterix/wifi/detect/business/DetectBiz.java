/*
 * Coordinates three Wi-Fi checks: safety through SafeDetectBiz, download speed through
 * SpeedDetectBiz and the online-device scan through WIFIConnectCountUtil. It turns their callbacks
 * into calls on the fragment, which serves as OnDetectListener. init must run before doDetect,
 * since it creates the two helpers, registers this object with the scanner and registers the
 * broadcast receiver. Callbacks arrive off the UI thread and are mostly posted back to it. Each
 * callback checks the static isRunning flag and, once pauseDetect has cleared it, resets the
 * bottom icon instead of showing progress. Results are kept in static fields shared across
 * instances.
 */
package com.braterix.wifi.detect.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.braterix.conncountlib.utils.WIFIConnectCountUtil;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil.DeviceInfo;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil.IWifiConnectCountListener;
import com.braterix.wifi.detect.R;
import com.braterix.wifi.detect.business.SafeDetectBiz.OnSafeDetectListener;
import com.braterix.wifi.detect.business.SpeedDetectBiz.OnSpeedChangedListener;
import com.braterix.wifi.detect.fragment.WifiDetectFragment;
import com.braterix.wifi.detect.utils.ConnUtil;
import com.braterix.wifi.detect.utils.MathUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * wifi安全性检测总的逻辑处理类
 */
public class DetectBiz implements IWifiConnectCountListener, OnSafeDetectListener, OnSpeedChangedListener {
	private CustomReceiver customReceiver;

	public static final int DETECT_SAFE = 1;           // 检测安全性标志
	public static final int DETECT_SPEED = 2;          // 检测速度标志
	public static final int DETECT_ONLINE_DEVICE = 3;  // 检测在线设备标志
	/**
	 * Updated only by CustomReceiver when the custom action arrives, using the static networkId.
	 */
	public static boolean isOpenWifi = false;
	public static String s_curWifi = "";
	public static int networkId = -1;
	public static boolean isConnected = false;
	/**
	 * Cleared by pauseDetect; every detection callback reads it to choose between showing progress
	 * and resetting the icon.
	 */
	public static boolean isRunning = false;      // 是否在检测，true:在执行检测
	public static boolean isArpSafe = true;
	public static float s_speed = 0.0f;          // 网络速度
	public static String s_speedFormat = "";     // 网络速度显示
	/**
	 * Set when a scan completes, holding the scanned list with this device placed first.
	 */
	public static CopyOnWriteArrayList<DeviceInfo> s_deviceInfos;
	public static int s_deviceCount = 0;         // 设备数量
	private SafeDetectBiz safeDetectBiz;
	private SpeedDetectBiz speedDetectBiz;
	private Activity context;
	private OnDetectListener listener;
	private WifiDetectFragment fragment;

	public DetectBiz(WifiDetectFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.listener = fragment;
	}

	/**
	 * 初始化注册广播接收器
	 */
	private void initReceiver() {
		// The receiver object is reused, but each call registers it again; init calls this once
		// and release unregisters it.
		if (customReceiver == null) {
			customReceiver = new CustomReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CustomReceiver.MYRECEIVER);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		context.registerReceiver(customReceiver, intentFilter);
	}

	/**
	 * 开启检测：安全性检测，网速检测，在线设备检测
	 */
	public void doDetect(int type) {
		// The safety and speed branches do nothing before init or after release, because release
		// nulls both helpers.
		if (type == DETECT_SAFE) {
			if (safeDetectBiz != null) {
				safeDetectBiz.detectSafe();
			}
		} else if (type == DETECT_SPEED) {
			if (speedDetectBiz != null) {
				speedDetectBiz.detectDownloadSpeed();
			}
		} else if (type == DETECT_ONLINE_DEVICE) {
			if (context != null) {
				WIFIConnectCountUtil.getInstance().startScanDeviceList(context,
						ConnUtil.getCurWifiBssid(context));
			}
		}
	}

	public void init() {
		safeDetectBiz = new SafeDetectBiz(fragment, this);
		speedDetectBiz = new SpeedDetectBiz(this);
		if (context != null) {      // 初始化添加在线设备扫描监听器
			WIFIConnectCountUtil.getInstance().init(context);
			WIFIConnectCountUtil.getInstance().addListener(this);
		}

		initReceiver();
	}

	// 回调网络速度（已异步回调）
	@Override
	public void onDownloadSpeedChanged(final float speed, final int speedStatus) {
		if (context != null) {
			// Posting to the decor view moves the update onto the UI thread, since the speed
			// callbacks come from worker threads.
			context.getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					if (!isRunning) {
						listener.resetButtomIcon();
					} else {
						// An error status matches no case below, so it only sets the speed to 0
						// and its formatted text.
						s_speed = speed;
						s_speedFormat = MathUtil.formatSpeed(speed);
						switch (speedStatus) {
							case SpeedDetectBiz.SPEED_STATUS_START:
								listener.detectProgressShow(context.getString(R.string.yiba_wifi_speed_detect));
								break;
							case SpeedDetectBiz.SPEED_STATUS_TIME_OUT:
								// After forcing the displayed speed to zero, the timeout continues
								// into the done branch, so both end with the same one-second
								// delayed icon update.
								s_speedFormat = "0KB/s";
								// 超时后按检测完成处理
							case SpeedDetectBiz.SPEED_STATUS_DONE:
								context.getWindow().getDecorView().postDelayed(new Runnable() {
									@Override
									public void run() {             // 网速显示
										// isRunning is read again because the detection may have
										// been paused during the one-second delay.
										if (isRunning) {
											listener.bottomIconStatusShow(DETECT_SPEED, "");
										} else {
											listener.resetButtomIcon();
										}
									}
								}, 1000);
								break;
							case SpeedDetectBiz.SPEED_STATUS_PROGRESS:
								listener.detectProgressShow(context.getString(R.string.yiba_rate_dec, s_speedFormat));
								break;
						}
					}
				}
			});
		}
	}

	@Override
	public void onLoadWifiConnectCountStart(String tag, CopyOnWriteArrayList<DeviceInfo> deviceInfos) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isRunning) {
						// When the scan starts, the label is followed by the digit 1; later items
						// show the list size instead.
						listener.detectProgressShow(
								context.getString(R.string.yiba_device_count) + 1);
					} else {
						listener.resetButtomIcon();
					}

				}
			});
		}

	}

	@Override
	public void onLoadWifiConnectCountItem(String tag, final DeviceInfo deviceInfo, final CopyOnWriteArrayList<DeviceInfo> deviceList) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isRunning) {
						listener.detectProgressShow(context.getString(R.string.yiba_device_count) + deviceList.size());
					} else {
						listener.resetButtomIcon();
					}
				}
			});
		}
	}

	@Override
	public void onLoadWifiConnectCountCompleted(String tag, CopyOnWriteArrayList<DeviceInfo> deviceInfos) {
		if (isRunning) {
			// 插入当前设备
			DeviceInfo myDevice = ConnUtil.getMyDevice(context);
			for (DeviceInfo deviceInfo : deviceInfos) {
				if (deviceInfo.ipAddress.equals(myDevice.ipAddress)) {
					deviceInfos.remove(deviceInfo);
					break;
				}
			}
			deviceInfos.add(0, myDevice);

			s_deviceCount = deviceInfos.size();

			if (context != null) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.bottomIconStatusShow(DETECT_ONLINE_DEVICE, "");
					}
				});
			}
			s_deviceInfos = deviceInfos;
		} else {
			if (context != null) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.resetButtomIcon();
					}
				});
			}
		}
	}

	// 回调安全性状态
	@Override
	public void onSafeStatusChanged(final int type, final boolean status) {
		if (context != null) {
			if (!isRunning) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.resetButtomIcon();
					}
				});
			} else {
				// Types 1, 2 and 3 report the ARP, DNS and SSL checks. Only type 1 stores its
				// result, in isArpSafe, and type 3, the last, shows the safety icon after 500 ms
				// if detection is still running.
				switch (type) {
					case 1:
						isArpSafe = status;
						listener.detectProgressShow(context.getString(R.string.yiba_wifi_safe_detect, "ARP"));
						break;
					case 2:
						listener.detectProgressShow(context.getString(R.string.yiba_wifi_safe_detect, "DNS"));
						break;
					case 3:
						listener.detectProgressShow(context.getString(R.string.yiba_wifi_safe_detect, "SSL"));
						context.getWindow().getDecorView().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isRunning) {
									listener.bottomIconStatusShow(DETECT_SAFE, "");
								} else {
									listener.resetButtomIcon();
								}

							}
						}, 500);
						break;
				}
			}
		}
	}

	/**
	 * 暂停执行在线设备扫描
	 */
	public void pause() {
		if (context != null) {
			WIFIConnectCountUtil.getInstance().removeListener(this);
		}

	}

	/**
	 * 暂停检测
	 */
	public void pauseDetect() {
		isRunning = false;
		// The running check is chosen by WifiDetectFragment.curAnim. If its helper or the context
		// is missing, the method returns early and resetStatus is not posted, though isRunning is
		// already false.
		if (WifiDetectFragment.curAnim == DETECT_SAFE) {
			if (safeDetectBiz == null) {
				return;
			}
			safeDetectBiz.pauseDetectAll();
		} else if (WifiDetectFragment.curAnim == DETECT_SPEED) {
			if (speedDetectBiz == null) {
				return;
			}
			speedDetectBiz.pauseDetect();
		} else if (WifiDetectFragment.curAnim == DETECT_ONLINE_DEVICE) {
			if (context == null) {
				return;
			}
			WIFIConnectCountUtil.getInstance().cancelStcanDeviceList();
		}

		if (context != null) {
			context.getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					listener.resetStatus();
				}
			});
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// With the helpers nulled, doDetect's safety and speed branches and resume do nothing
		// afterwards.
		safeDetectBiz = null;
		speedDetectBiz = null;
		if (context != null) {
			WIFIConnectCountUtil.getInstance().removeListener(this);
		}
		if (context != null && customReceiver != null) {
			// customReceiver is non-null only after initReceiver has created and registered it.
			context.unregisterReceiver(customReceiver);
		}
	}

	/**
	 * 重新开始扫描在线设备
	 */
	public void resume() {
		// safeDetectBiz is non-null only between init and release, so the scanner listener is
		// re-added only in that window. pause removes the listener and leaves the helpers in
		// place.
		if (safeDetectBiz != null) {
			WIFIConnectCountUtil.getInstance().init(context);
			WIFIConnectCountUtil.getInstance().addListener(this);
		}
	}

	/**
	 * 更新界面显示,Ui控制显示和隐藏回调接口
	 */
	public interface OnDetectListener {
		public void updateShow();

		public void resetButtomIcon();

		public void resetStatus();

		public void detectProgressShow(String status);

		public void bottomIconStatusShow(final int type, String level);
	}

	/**
	 * 广播接受，接收网络来连接的变化，更新界面
	 */
	public class CustomReceiver extends BroadcastReceiver {
		public static final String MYRECEIVER = "myreceiver";

		@Override
		public void onReceive(Context context, Intent intent) {	// 广播接收器
			// The custom action refreshes isOpenWifi from the static networkId. Every other
			// registered Wi-Fi action (Wi-Fi state, supplicant and scan results) asks the UI to
			// redraw.
			if (TextUtils.equals(intent.getAction(), MYRECEIVER)) {
				if (ConnUtil.isOpenWifi(context.getApplicationContext(), networkId)) {
					isOpenWifi = true;
				} else {
					isOpenWifi = false;
				}
			} else {
				listener.updateShow();
			}
		}

	}
}
