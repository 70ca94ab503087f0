/*
 * Tests the pattern lock screen by dispatching synthetic touches to the library's dot grid. The
 * first open with no pattern saved takes a pattern drawn twice. Later opens unlock only with that
 * pattern, which persists between screens through SharedPreferencesLPV. Toast texts tell which
 * mode a screen started in, and further tests check the theme colours and the reset by security
 * answer.
 */
package com.ci.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pro100svitlo.lockpattern.SharedPreferencesLPV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J9 and J10: the pattern lock screen, drawn on by touch, and its reset by the security answer. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SetPatternLockActivity open(boolean isOurPackage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPatternLockActivity.class)
                .putExtra("isOurPackage", isOurPackage);
        return Robolectric.buildActivity(SetPatternLockActivity.class, intent).setup().get();
    }

    /** Drags a finger over the dots (0 to 8, row by row) of the screen's grid. */
    private static void draw(SetPatternLockActivity screen, int... dots) {
        // Child 1 of the pattern view is taken as the dot grid.
        View grid = ((ViewGroup) screen.findViewById(R.id.lpv)).getChildAt(1);
        // Dots sit at cell centres: dot 5 is in column 5 % 3 = 2 and row 5 / 3 = 1, so it is
        // touched at (2.5, 1.5) cells.
        float cell = grid.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        // Sends dots.length + 1 events: DOWN on the first dot, MOVE on each next one, and UP on
        // the last dot again, its index clamped. At least one dot is needed.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (dot % 3 + 0.5f) * cell, (dot / 3 + 0.5f) * cell, 0));
        }
    }

    @Test
    public void firstUseSetsThePatternThenOnlyItUnlocks() {
        // Cleared first, so the later check shows that the screen set it.
        AppzLock.isadload = false;
        SetPatternLockActivity screen = open(true);
        assertEquals("pattern doesn't exist", ShadowToast.getTextOfLatestToast());
        draw(screen, 0, 1, 2, 5);
        assertFalse(screen.isFinishing());
        // The first drawing is only recorded. The same four dots drawn again save the pattern and
        // finish the screen, and as this app's own lock they set isadload.
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        assertTrue(AppzLock.isadload);

        screen = open(false);
        assertEquals("pattern exist", ShadowToast.getTextOfLatestToast());
        // Opened for another app, a shorter pattern fails and only the saved one finishes the
        // screen.
        draw(screen, 0, 1, 2);
        assertFalse(screen.isFinishing());
        assertEquals("pattern failed", ShadowToast.getTextOfLatestToast());
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void themeSetsBackgroundAndPatternColour() {
        // Each row holds a theme id, the expected background drawable and the expected regular dot
        // colour.
        for (int[] theme : new int[][] {{2, R.drawable.green_bg, R.color.greenpatten}, {9, R.drawable.blue_bg, R.color.white}}) {
            app.getSharedPreferences("ThemeIdPref", 0).edit().putInt("selectedthemeid", theme[0]).commit();
            SetPatternLockActivity screen = open(false);
            assertEquals(theme[1], shadowOf(screen.findViewById(R.id.bg_pattern).getBackground()).getCreatedFromResId());
            assertEquals(app.getColor(theme[2]), lockpattern.widget.LockPatternView.mRegularColor);
        }
    }

    @Test
    public void forgotPatternAsksTheAnswerAndClearsThePattern() {
        // "0125" is the pattern of dots 0, 1, 2 and 5, and the answer to match is "blue".
        new SharedPreferencesLPV(app).savePattern("0125");
        AppLockerPreference.getInstance(app).saveSecQue("blue");
        SetPatternLockActivity screen = open(true);

        for (String answer : new String[] {"red", "blue"}) {
            ((com.pro100svitlo.lockpattern.LockPatternView) screen.findViewById(R.id.lpv)).mForgotPassTitle.performClick();
            AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
            EditText editTextANS = reset.findViewById(R.id.editTextANS);
            View ok = reset.findViewById(R.id.button_ok);
            // OK stays off for empty and one-character answers.
            assertFalse(ok.isEnabled());
            editTextANS.setText("r");
            assertFalse(ok.isEnabled());
            editTextANS.setText(answer);
            ok.performClick();
            if (answer.equals("red")) {
                assertEquals(app.getString(R.string.your_password_is_not_match_try_again),
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
                // A wrong answer shows the mismatch message in an alert and keeps the pattern.
                assertEquals("0125", new SharedPreferencesLPV(app).getPattern());
            }
        }
        // The right answer clears the pattern and restarts the screen for this app's own lock, so
        // the next open asks for a new pattern.
        assertNull(new SharedPreferencesLPV(app).getPattern());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetPatternLockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOurPackage", false));
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(SetPatternLockActivity.class, next).setup();
        assertEquals("pattern doesn't exist", ShadowToast.getTextOfLatestToast());
    }
}
