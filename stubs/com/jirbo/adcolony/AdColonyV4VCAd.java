// Stand-in for AdColony's rewarded video ad: see AdColony. show() plays it to its end at once.
package com.jirbo.adcolony;

public final class AdColonyV4VCAd extends AdColonyAd {
	private final String zone;
	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zone) {
		this.zone = zone;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public AdColonyV4VCAd withConfirmationDialog() {
		return this;
	}

	public AdColonyV4VCAd withResultsDialog() {
		return this;
	}

	public void show() {
		if (listener != null) {
			listener.onAdColonyAdStarted(this);
		}
		for (AdColonyV4VCListener rewardListener : AdColony.rewardListeners) {
			rewardListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
		}
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
