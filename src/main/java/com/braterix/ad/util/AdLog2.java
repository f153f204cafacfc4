/*
 * Writes error logs under a fixed tag, prefixed with the caller's location, but only when
 * debugEnabled is set; otherwise each call returns without doing any work.
 */
package com.braterix.ad.util;

import android.util.Log;

/**
 * 处理log日志输出
 */
public class AdLog2 {
	private static AdLog2 instance;
	private String prefix;
    private static boolean debugEnabled = false;
	private static String logTag = "yiba_ad_config";

	private AdLog2(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Walks the current stack and returns the first frame that is not native, not Thread and not
	 * AdLog2, which is the code that called error. The result has the form prefix[ thread:
	 * File.java:line method ], and it is null when no frame qualifies.
	 */
	private String getCallerLocation() {
		String loc = null;

        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
		if (traceElements != null) {
			for (StackTraceElement stackTraceElement : traceElements) {
				if (!stackTraceElement.isNativeMethod()
						&& !stackTraceElement.getClassName().equals(
								Thread.class.getName())
						&& !stackTraceElement.getClassName().equals(
								this.getClass().getName())) {
					loc = prefix + "[ "+Thread.currentThread().getName()+": "+stackTraceElement.getFileName() + ":"
							+ stackTraceElement.getLineNumber() + " "
							+ stackTraceElement.getMethodName() + " ]";
					return loc;
				}
			}
		}

		return loc;
	}

	private static void log(int level, Object msg) {
        if (debugEnabled) {
			// Created lazily on the first enabled log call; only its prefix is used.
			if (instance == null) {
				instance = new AdLog2("@tool@");
			}
			String caller = instance.getCallerLocation();
			if (caller != null) {
				msg = caller + " - " + msg;
			}
			// error is the only public entry point, so ERROR is the level that gets reached;
			// unknown levels are dropped.
			switch (level) {
			case Log.VERBOSE:
				Log.v(logTag, msg.toString());
				break;
			case Log.DEBUG:
				Log.d(logTag, msg.toString());
				break;
			case Log.INFO:
				Log.i(logTag, msg.toString());
				break;
			case Log.WARN:
				Log.w(logTag, msg.toString());
				break;
			case Log.ERROR:
				Log.e(logTag, msg.toString());
				break;
			default:
				break;
			}
		}
	}

	public static void error(Object msg) {
		log(Log.ERROR, msg);
	}

}
