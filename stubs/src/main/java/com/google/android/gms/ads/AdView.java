package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain stand-in for the ad SDK's banner: an empty view that keeps the request it was given and
 * whether it is paused or destroyed. No ad is fetched or shown.
 */
public class AdView extends View {
	AdRequest request;
	boolean paused;
	boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
