// Stand-in for the AdColony video ad service, which is not rebuilt here: every configured zone
// is available and every ad is watched to its end.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;

public final class AdColony {
	private static String[] zones = new String[0];
	static final ArrayList<AdColonyV4VCListener> rewardListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String options, String appId, String... zoneIds) {
		zones = zoneIds;
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		for (String zone : zones) {
			listener.onAdColonyAdAvailabilityChange(true, zone);
		}
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		rewardListeners.add(listener);
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
