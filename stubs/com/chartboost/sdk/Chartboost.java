// Stand-in for the Chartboost ad service, which is not rebuilt here: it keeps which ads are
// cached and shows none.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;

public final class Chartboost {
	private static final Chartboost instance = new Chartboost();
	private final HashSet<String> cached = new HashSet<String>();

	public static Chartboost sharedChartboost() {
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void onStart(Activity activity) {
	}

	public void startSession() {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	/**
	 * No ad view is ever open, so back is never consumed.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void cacheInterstitial(String location) {
		cached.add("Interstitial " + location);
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains("Interstitial " + location);
	}

	public void showInterstitial(String location) {
		cached.remove("Interstitial " + location);
	}

	public void cacheMoreApps() {
		cached.add("MoreApps");
	}

	public boolean hasCachedMoreApps() {
		return cached.contains("MoreApps");
	}

	public void showMoreApps() {
		cached.remove("MoreApps");
	}
}
