package com.quatevo.leengl.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Stand-in for the engine's settings screen: a PreferenceActivity that shows the preferences of
 * the XML resource its subclass names.
 */
public abstract class BasePreferenceActivity extends PreferenceActivity {
	protected abstract int getPreferencesResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getPreferencesResId());
	}
}
