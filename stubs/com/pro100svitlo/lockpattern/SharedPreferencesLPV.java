/*
 * Working replacement for the lock pattern library (com.pro100svitlo.lockpattern), which no
 * registry here serves; written from SetPatternLockActivity, its one caller.
 */
package com.pro100svitlo.lockpattern;

import android.content.Context;
import android.content.SharedPreferences;

/** Where the pattern is stored, as the numbers of its dots (0 to 8) in drawing order. */
public class SharedPreferencesLPV {

    private static final String PATTERN = "pattern";

    private final SharedPreferences mPref;

    public SharedPreferencesLPV(Context context) {
        mPref = context.getSharedPreferences("LockPatternView", Context.MODE_PRIVATE);
    }

    /** null when no pattern is stored. */
    public String getPattern() {
        return mPref.getString(PATTERN, null);
    }

    public void savePattern(String pattern) {
        mPref.edit().putString(PATTERN, pattern).commit();
    }

    public void clearSharedPreferences() {
        mPref.edit().clear().commit();
    }
}
