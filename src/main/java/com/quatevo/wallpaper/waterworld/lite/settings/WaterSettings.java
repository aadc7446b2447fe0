/*
 * Settings screen built from R.xml.settings inside a custom layout that also holds a banner ad and
 * keeps an interstitial ad loading. The banner follows the activity lifecycle through pause,
 * resume and destroy. A preference click shows the interstitial if one is ready, or else starts
 * loading another, and then passes the click on to the base class.
 */
package com.quatevo.wallpaper.waterworld.lite.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quatevo.leengl.links.LinkOpener;
import com.quatevo.leengl.preferences.BasePreferenceActivity;
import com.quatevo.wallpaper.waterworld.lite.R;

public class WaterSettings extends BasePreferenceActivity
{
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected int getPreferencesResId()
    {
        return R.xml.settings;
    }


    /**
     * Opens the link stored in the button's tag, and does nothing when there is no tag; a tag that
     * is not a String makes the cast throw.
     */
    public void b_getFullVer_Click(View view)
    {
        Button button = (Button)view;

        if (button.getTag() != null)
        {
            String tag = (String)button.getTag();
            LinkOpener.open(button.getContext(), tag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.adView, because the banner is used below without a null
        // check.
        this.setContentView(R.layout.prefscreen_layout);
        
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Look up the AdView as a resource and load a request.
        adView = this.findViewById(R.id.adView);
        // Banner ads are limited to content rated G.
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adRequest.setMaxAdContentRating("G");
        adView.loadAd(adRequest.build());

        // Prepare the interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first load starts right away, so an interstitial may already be ready by the first
        // preference click.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy()
    {
        // The banner is released before the base class tears down the activity.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        adView.pause();
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference)
    {
        // With no ad ready, this click only starts a new load, so an ad can appear no earlier than
        // a later click.
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            loadInterstitialAd();
        }

        // The ad handling never replaces the normal preference behavior.
        return super.onPreferenceTreeClick(screen, preference);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The banner resumes after the base activity, the reverse of the order used in onPause.
        adView.resume();
    }

    private void loadInterstitialAd()
    {
        AdRequest.Builder adRequest = new AdRequest.Builder();
        // Same G rating cap as the banner.
        adRequest.setMaxAdContentRating("G");
        interstitialAd.loadAd(adRequest.build());
    }
}
