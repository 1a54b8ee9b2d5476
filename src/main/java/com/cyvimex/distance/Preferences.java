/*
 * Shows the settings screen from an XML resource and keeps the display-units summary in step with
 * the stored value. On each resume the camera category is removed when Main has not found zoom
 * support, and a shared-preference listener refreshes the units summary whenever that key changes.
 */
package com.cyvimex.distance;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Preferences extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	private SharedPreferences prefs;
	private boolean cameraAvailable;
	private static String displayUnitsKey = "displayUnits";
	private ListPreference unitsPreference;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		cameraAvailable = Main.zoomSupported;
		
		unitsPreference = (ListPreference) findPreference(displayUnitsKey);
		
	}

	@Override
	protected void onResume() {
		if (!cameraAvailable && findPreference("category_camera") != null) {
			getPreferenceScreen().removePreference(findPreference("category_camera"));
		}

		// The stored units value is a numeric string used as an index into the units array, so "0"
		// selects its first entry.
		unitsPreference.setSummary(getResources().getStringArray(R.array.units)[Integer.valueOf(prefs.getString(displayUnitsKey, "0"))]);
		
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals(displayUnitsKey)) {
			unitsPreference.setSummary(getResources().getStringArray(R.array.units)[Integer.valueOf(prefs.getString(displayUnitsKey, "0"))]);
		}		
	}
}
