/*
 * Builds the settings screen from the preferences XML, then mirrors two of its entries into the
 * separate ShowNumPref file. Each mirrored entry is first loaded from ShowNumPref, so the screen
 * shows what that file holds. A change listener then writes every accepted change back there.
 */
package com.ci.applocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Lock type, Bluetooth lock and Wi-Fi lock go to the default shared preferences;
 * hiding the icon ("checkonoff", "on" or "off") and the dial number ("selected_num") go to the
 * "ShowNumPref" preferences that ApplicationListActivity and LaunchAppViaDialReceiver read.
 */
public class AppLockerPreferenceActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		final SharedPreferences showNumPref = getSharedPreferences("ShowNumPref", Context.MODE_PRIVATE);

		CheckBoxPreference hideIcon = (CheckBoxPreference) findPreference("checkonoff");
		// An unset value reads as "", which leaves the box unchecked; only the exact string "on"
		// checks it.
		hideIcon.setChecked(showNumPref.getString("checkonoff", "").equals("on"));
		hideIcon.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A check box hands over its new value as a Boolean, stored here as the string
				// "on" or "off"; returning true lets the preference take the change.
				showNumPref.edit().putString("checkonoff", (Boolean) newValue ? "on" : "off").commit();
				return true;
			}
		});

		EditTextPreference dialNumber = (EditTextPreference) findPreference("selected_num");
		dialNumber.setText(showNumPref.getString("selected_num", ""));
		dialNumber.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The edit text hands over a String, which is stored as typed, an empty text
				// included.
				showNumPref.edit().putString("selected_num", (String) newValue).commit();
				return true;
			}
		});
	}

	/**
	 * The app list finished itself when it opened this screen, so back opens it again.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ApplicationListActivity.class));
		finish();
	}
}
