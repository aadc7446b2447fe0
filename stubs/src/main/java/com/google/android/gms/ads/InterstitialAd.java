package com.google.android.gms.ads;

import android.content.Context;

/**
 * A plain stand-in for the ad SDK's full-screen ad: loading makes it ready at once, and showing
 * uses it up. No ad is fetched or shown.
 */
public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
