/*
 * Measures download speed through one SpeedTestSocket per instance and reports a speed with a
 * START, PROGRESS, DONE, TIME_OUT or ERROR status to an OnSpeedChangedListener.
 * detectDownloadSpeed starts the download and a three-second watchdog on separate threads. The
 * isTimeOut flag, cleared only by onDownloadFinished, decides whether the watchdog reports a
 * timeout and closes the socket. Callbacks run on the library's or the watchdog's threads, so
 * listeners must move work to the UI thread themselves.
 */
package com.braterix.wifi.detect.business;

import androidx.fragment.app.Fragment;

import com.braterix.lib.SpeedTestReport;
import com.braterix.lib.SpeedTestSocket;
import com.braterix.lib.inter.ISpeedTestListener;
import com.braterix.lib.model.SpeedTestError;
import com.braterix.wifi.detect.fragment.WifiDetectFragment;

/**
 * 网络速度检测逻辑处理类
 */
public class SpeedDetectBiz {
	SpeedTestSocket speedUtil;
	private WifiDetectFragment fragment;

	private OnSpeedChangedListener listener;
	private long startTime;
	private static final int TIME_OUT = 3000;
	/**
	 * volatile because it is written by the download callback thread and read by the watchdog
	 * thread.
	 */
	private volatile boolean isTimeOut = true;

	public static final int SPEED_STATUS_START = 0;
	public static final int SPEED_STATUS_PROGRESS = 1;
	public static final int SPEED_STATUS_DONE = 2;
	public static final int SPEED_STATUS_TIME_OUT = 8;// 3秒超时标志
	public static final int SPEED_STATUS_ERROR = 9;// 网络错误标志

	public SpeedDetectBiz(Fragment fragment) {
		this.fragment = (WifiDetectFragment) fragment;
		// The fragment must implement OnSpeedChangedListener or this cast throws.
		listener = (OnSpeedChangedListener) fragment;
		registSpeedListener();
	}

	public SpeedDetectBiz(DetectBiz detectBiz) {
		this.listener = detectBiz;
		registSpeedListener();
	}

	/**
	 * 注册网络速度监听器，回调网络速度变化
	 */
	private void registSpeedListener() {
		speedUtil = new SpeedTestSocket();
		speedUtil.addSpeedTestListener(new ISpeedTestListener() {

			@Override
			public void onInterruption() {

			}

			// It can be used to notify download error
			@Override
			public void onDownloadError(SpeedTestError speedTestError,
										String errorMessage) {
				// isTimeOut stays true after an error, so the watchdog still reports TIME_OUT and
				// stops the socket three seconds after the start.
				listener.onDownloadSpeedChanged(
						0f, SPEED_STATUS_ERROR);
			}

			// It can be used to notify upload error
			@Override
			public void onUploadError(SpeedTestError speedTestError,
									  String errorMessage) {
			}

			// It can be used to notify download progress in % and report packet
			// status
			@Override
			public void onDownloadProgress(float percent,
										   SpeedTestReport report) {
				// Speed is the report's transfer rate divided by the elapsed report time, times
				// 1000; for example, 8000 over 2000 ms gives 4000.
				float speed = (float) (((report.getTransferRateBit()
						.floatValue()) / (report.getReportTime() - report
						.getStartTime())) * 1000);
				listener.onDownloadSpeedChanged(speed,
						SPEED_STATUS_PROGRESS);
			}

			// It can be used to notify download completion and final report
			@Override
			public void onDownloadFinished(SpeedTestReport report) {
				isTimeOut = false;

				float speed = (float) (((report.getTransferRateBit()
						.floatValue()) / (report.getReportTime() - report
						.getStartTime())) * 1000);
				listener.onDownloadSpeedChanged(speed, SPEED_STATUS_DONE);

			}

			// It can be used to notify upload progress in % and report packet
			// status
			@Override
			public void onUploadProgress(float percent, SpeedTestReport report) {

			}

			// It can be used to notify upload completion and final report
			@Override
			public void onUploadFinished(SpeedTestReport report) {

			}
		});
	}

	/**
	 * 检测网络速度：cnblogs.com下载测试文件
	 */
	public void detectDownloadSpeed() {
		// Reset before starting so that a finish from an earlier run does not suppress this run's
		// timeout.
		isTimeOut = true;
		listener.onDownloadSpeedChanged(0, SPEED_STATUS_START);
		new Thread(new Runnable() {
			public void run() {
				startTime = System.currentTimeMillis();


				speedUtil.startDownload("files.cnblogs.com",
						"/files/demouser/angularjs入门.ppt");
			}
		}).start();

		// 启动网络测试超时线程
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(TIME_OUT);
					// The watchdog checks only completion, not progress: a download still running
					// after 3000 ms is reported as timed out and forced to stop.
					if (isTimeOut) {
						listener.onDownloadSpeedChanged(0f, SPEED_STATUS_TIME_OUT);
						pauseDetect();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * 下载速度监听
	 */
	public interface OnSpeedChangedListener {
		public void onDownloadSpeedChanged(float speed, int speedStatus);
	}

	/**
	 * 检测上传速度
	 */
	public void detectUploadSpeed() {
		new Thread(new Runnable() {
			public void run() {
				// Uploads 1024 × 1024 × 10 = 10,485,760 bytes; the upload callbacks are empty, so
				// no result reaches the listener.
				speedUtil.startUpload("files.cnblogs.com",
						"/files/demouser/angularjs入门.ppt", 1024 * 1024 * 10);
			}
		}).start();
	}

	/**
	 * 暂停检测
	 */
	public void pauseDetect() {
		speedUtil.forceStopTask();
		speedUtil.closeSocket();
	}

	/**
	 * 恢复检测
	 */
	public void resumeDetect() {
		// Restarts the whole download test, including a fresh watchdog, rather than continuing the
		// stopped one.
		detectDownloadSpeed();
	}

}
