/*
 * Working replacement for the lock pattern library (com.pro100svitlo.lockpattern), which no
 * registry here serves; written from SetPatternLockActivity, its one caller.
 */
package com.pro100svitlo.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro100svitlo.lockpattern.interfaces.DialogLPVInterface;
import com.pro100svitlo.lockpattern.interfaces.MainLPVInterface;

/**
 * A title, the 3 x 3 grid and the forgot-pattern text. With no stored pattern it takes a new one
 * twice and stores it; with one stored it checks each drawing against it.
 */
public class LockPatternView extends LinearLayout implements lockpattern.widget.LockPatternView.OnPatternListener {

    /** The text the activity hooks its reset dialog to. */
    public TextView mForgotPassTitle;

    private final TextView mTitle;
    private final lockpattern.widget.LockPatternView mGrid;
    private SharedPreferencesLPV mPrefs;
    private MainLPVInterface mMain;
    private String mFirstPass;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = newText(context);
        mGrid = new lockpattern.widget.LockPatternView(context);
        mForgotPassTitle = newText(context);
        mForgotPassTitle.setText("Forgot pattern?");
        addView(mTitle);
        addView(mGrid);
        addView(mForgotPassTitle);
    }

    private TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setPadding(0, 24, 0, 24);
        return text;
    }

    public void initLockPatternView(Activity activity, MainLPVInterface main, DialogLPVInterface dialog) {
        mMain = main;
        mPrefs = new SharedPreferencesLPV(activity);
        mGrid.setOnPatternListener(this);
        boolean exists = mPrefs.getPattern() != null;
        mTitle.setText(exists ? "Draw your pattern" : "Draw a new pattern");
        main.isPatternExist(exists);
    }

    @Override
    public void onPatternDetected(String pattern) {
        String stored = mPrefs.getPattern();
        if (stored != null) {
            if (stored.equals(pattern)) {
                mMain.patternConfirmed(false, pattern);
            } else {
                mMain.patternFailed();
            }
        } else if (mFirstPass == null) {
            mFirstPass = pattern;
            mTitle.setText("Draw the pattern again");
        } else if (mFirstPass.equals(pattern)) {
            mPrefs.savePattern(pattern);
            mMain.patternConfirmed(true, pattern);
        } else {
            mFirstPass = null;
            mTitle.setText("Draw a new pattern");
            mMain.setSecondPassCanceled();
        }
    }
}
