/*
 * Runs ExecuteDetectionTask in the background and forwards each status change it reports to an
 * OnSafeDetectListener chosen by the constructor used. The task needs the fragment's activity, so
 * an instance built from an Activity alone never starts it. The pause and resume methods act on
 * the last task created.
 */
package com.braterix.wifi.detect.business;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braterix.wifi.detect.fragment.WifiDetectFragment;
import com.braterix.wifidetection.tasks.ExecuteDetectionTask;

/**
 * wifi安全性硬件检测逻辑处理类
 */
public class SafeDetectBiz {
	ExecuteDetectionTask task;
	WifiDetectFragment fragment;
	OnSafeDetectListener listener;

	public SafeDetectBiz(Activity activity) {
		listener = (OnSafeDetectListener) activity;
	}

	public SafeDetectBiz(Fragment fragment) {
		this.fragment = (WifiDetectFragment) fragment;
		listener = (OnSafeDetectListener) fragment;
	}

	public SafeDetectBiz(Fragment fragment, DetectBiz detectBiz) {
		this.fragment = (WifiDetectFragment) fragment;
		this.listener = detectBiz;
	}

	/**
	 * 安全性检测
	 */
	public void detectSafe() {
		// A new task is created on every call and replaces the stored one, even when the method
		// then returns without running it.
		task = new ExecuteDetectionTask() {
			@Override
			public void onStatusChanged(int type, boolean status) {
				listener.onSafeStatusChanged(type, status);
			}
		};

		FragmentActivity context = null;
		if (fragment != null) {
			context = fragment.getActivity();
		}

		if (context == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, the shared thread pool lets this task run alongside other
			// AsyncTasks instead of queuing serially.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
		} else {
			task.execute(context);
		}
	}

	/**
	 * 暂停
	 */
	public void pauseDetect(int type) {
		if (task == null) {
			return;
		}
		task.cancelCheck(type);
	}

	public void pauseDetectAll() {
		if (task == null) {
			return;
		}
		// cancelCheck(-1) is called before cancel(true), which also interrupts the task's thread
		// if it is running.
		task.cancelCheck(-1);
		task.cancel(true);
	}

	/**
	 * 恢复检测
	 */
	public void resumeDetect(int type) {
		if (task == null) {
			return;
		}
		task.resumeCheck(type);
	}

	/**
	 * 安全性检测监听器，回调安全性状态
	 */
	public interface OnSafeDetectListener {
		public void onSafeStatusChanged(int type, boolean status);
	}

}
