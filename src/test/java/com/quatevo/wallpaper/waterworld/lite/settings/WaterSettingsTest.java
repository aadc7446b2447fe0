/*
 * Opens the settings activity through Robolectric's setup, which creates, starts and resumes it.
 * It then checks the preference rows, the banner's lifecycle, the interstitial's loading and the
 * full-version button. The ad views' fields are read by reflection.
 */
package com.quatevo.wallpaper.waterworld.lite.settings;

import static com.quatevo.wallpaper.waterworld.lite.Fields.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quatevo.wallpaper.waterworld.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen as the wallpaper picker opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterSettingsTest {
	@Test
	public void showsItsPreferencesAndAdsAndOpensTheFullVersion() {
		ActivityController<WaterSettings> controller = Robolectric.buildActivity(WaterSettings.class).setup();
		WaterSettings activity = controller.get();
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());

		AdView banner = activity.findViewById(R.id.adView);
		// The banner's request is expected to cap the ad content rating at "G".
		assertEquals("G", get(get(banner, "request"), "maxAdContentRating"));
		// The activity's pause and resume are expected to reach the banner.
		controller.pause();
		assertTrue(get(banner, "paused"));
		controller.resume();
		assertFalse(get(banner, "paused"));

		InterstitialAd interstitial = get(activity, "interstitialAd");
		// Clicking the first row leaves the interstitial unloaded; clicking the second row loads
		// it.
		list.performItemClick(null, 0, 0);
		assertFalse(interstitial.isLoaded());
		list.performItemClick(null, 1, 1);
		assertTrue(interstitial.isLoaded());

		Button fullVersion = activity.findViewById(R.id.getFullVersion);
		fullVersion.performClick();
		// getNextStartedActivity also removes the intent, so the later null means that no new
		// activity was started.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.quatevo.wallpaper.waterworld", opened.getDataString());
		// Called with a button that is not the layout's full-version button; nothing is expected
		// to start.
		activity.b_getFullVer_Click(new Button(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());

		controller.pause().stop().destroy();
		// Destroying the activity is expected to destroy the banner.
		assertTrue(get(banner, "destroyed"));
	}
}
