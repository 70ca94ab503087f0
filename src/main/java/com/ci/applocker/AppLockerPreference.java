/*
 * Wraps the default shared preferences with typed getters and setters for the locked package list,
 * the password, the security answer and boolean settings. Every write uses commit, so the value is
 * on disk before the call returns. Every read goes straight to the preferences, so an instance
 * holds no state of its own.
 */
package com.ci.applocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * What the locker saves: the locked packages, the password, the security answer and the on/off
 * settings. It keeps them in the default shared preferences, where AppzLock, DetectorService and
 * ApplicationListActivity read "password" and "LockType".
 */
public class AppLockerPreference {

	private static final String APPLICATION_LIST = "application_list";
	private static final String SECURITY_ANSWER = "security_answer";

	private final SharedPreferences mPref;

	public AppLockerPreference(Context context) {
		mPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	/**
	 * Builds a new wrapper on each call; all of them share the same default preferences, so which
	 * one a caller uses does not matter.
	 */
	public static AppLockerPreference getInstance(Context context) {
		return new AppLockerPreference(context);
	}

	/**
	 * The saved packages, in the order they were saved; empty when none is.
	 */
	public String[] getApplicationList() {
		String list = mPref.getString(APPLICATION_LIST, "");
		// The list is stored as one string joined by semicolons, so {"a.b", "c.d"} becomes
		// "a.b;c.d". An empty save joins to "" and reads back as an empty array rather than {""}.
		return list.equals("") ? new String[0] : list.split(";");
	}

	public void saveApplicationList(String[] packageNames) {
		mPref.edit().putString(APPLICATION_LIST, TextUtils.join(";", packageNames)).commit();
	}

	public void savePassword(String password) {
		mPref.edit().putString("password", password).commit();
	}

	public void saveSecQue(String answer) {
		mPref.edit().putString(SECURITY_ANSWER, answer).commit();
	}

	/**
	 * True when answer is the saved security answer.
	 */
	public boolean getSecQue(String answer) {
		// Called on answer, so answer must not be null; with no answer saved, the default null
		// makes this false.
		return answer.equals(mPref.getString(SECURITY_ANSWER, null));
	}

	/**
	 * A boolean setting such as "isbluetooth" or "bluestate"; false when unset.
	 */
	public boolean getSetting(String key) {
		return mPref.getBoolean(key, false);
	}

	public void saveSetting(String key, boolean value) {
		mPref.edit().putBoolean(key, value).commit();
	}
}
