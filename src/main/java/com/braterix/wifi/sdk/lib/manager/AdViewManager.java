/*
 * Deprecated static facade over AdViewHelp: each method throws NullPointerException on a null
 * Context (or View) and then delegates, and the three view methods all use slot -4.
 */
package com.braterix.wifi.sdk.lib.manager;

import android.content.Context;
import android.view.View;

import com.braterix.wifi.sdk.lib.ad.AdViewHelp;

@SuppressWarnings("unused")
@Deprecated
public final class AdViewManager {
	/**
	 * Throws even when reached through reflection, so no instance can exist.
	 */
	private AdViewManager() {
		throw new IllegalAccessError("not support");
	}

	public static void clearAllAdInfo(Context context, boolean isRealDelete) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}

		AdViewHelp.clearAllAdInfo(context,isRealDelete);
	}

	@Deprecated
	public static View getAdView(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}

		return AdViewHelp.getView(context, -4);
	}

	public static void releaseAdView(Context context) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}

		// Releasing writes null into the same slot -4 that setAdView fills and
		// AdViewManagerCustom.setListWiFiAd also writes.
		AdViewHelp.setView(context, -4, null);
	}

	public static void setAdView(Context context, View view) {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		if (view == null) {
			throw new NullPointerException("view is null");
		}
		AdViewHelp.setView(context, -4, view);
	}
}
