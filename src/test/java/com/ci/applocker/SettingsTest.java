/*
 * Drives the settings activity under Robolectric and judges each setting by what the app does
 * next. A test taps a list row or sets a preference, then sends a broadcast or opens another
 * activity, and reads the activities started since from the application's queue, one at a time.
 * Each step is followed by idling the main looper, so posted work and broadcast receivers have run
 * before anything is asserted.
 */
package com.ci.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13 and J16: the settings screen, and the hidden icon that a dialled number brings back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockerPreferenceActivity settings;

    @Before
    public void openSettings() {
        settings = Robolectric.setupActivity(AppLockerPreferenceActivity.class);
        // Runs what the activity posted while starting, so every test begins from a settled
        // screen; a new settings activity is built before each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of the settings list: 0 lock type, 1 Bluetooth, 2 Wi-Fi, 3 theme, 4 hide, 5 number. */
    private void tap(int position) {
        // No view and id 0 are passed, so the position alone picks the row, and the row order
        // listed above must match the screen.
        settings.getListView().performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each call takes one entry off the queue of started activities, so an activity read here
        // is gone for later calls; null means the queue is empty.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void patternLockTypeMakesTheNextLockThePatternScreen() {
        ((ListPreference) settings.findPreference("LockType")).setValue("Pattern");
        AppLockerPreference.getInstance(app).savePassword("1234");
        Robolectric.setupActivity(ApplicationListActivity.class);
        String next;
        // Skips the other activities the list started until the pattern screen turns up; an
        // emptied queue ends the loop with null and fails the assertion below.
        while ((next = nextStarted()) != null && !next.equals(SetPatternLockActivity.class.getName())) {
        }
        assertEquals(SetPatternLockActivity.class.getName(), next);
    }

    @Test
    public void bluetoothLockMakesAStateChangeOpenTheLockScreen() {
        tap(1);
        // The test expects the lock screen to be the first activity started after this broadcast.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), nextStarted());
    }

    @Test
    public void themeEntryOpensThemesAndBackOpensTheList() {
        tap(3);
        assertEquals(ThemeActivity.class.getName(), nextStarted());
        // Back is expected both to open the list and to finish the settings screen.
        settings.onBackPressed();
        assertEquals(ApplicationListActivity.class.getName(), nextStarted());
        assertTrue(settings.isFinishing());
    }

    private void dial(String number) {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hiddenIconComesBackWhenTheNumberIsDialled() {
        // Row 4 hides the icon and row 5 opens the number dialog, whose text is then set and
        // confirmed with its positive button.
        tap(4);
        tap(5);
        ((EditTextPreference) settings.findPreference("selected_num")).getEditText().setText("4321");
        ((AlertDialog) ((EditTextPreference) settings.findPreference("selected_num")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PackageManager packageManager = app.getPackageManager();
        ComponentName launcher = new ComponentName(app, ApplicationListActivity.class);
        // Leaving the list with back is where the launcher entry is expected to become disabled.
        Robolectric.setupActivity(ApplicationListActivity.class).onBackPressed();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcher));

        // Empties the queue so the assertions below see only what dialling starts.
        while (nextStarted() != null) {
        }
        // A number other than the saved one, in the same ## marks, must start nothing.
        dial("##1111##");
        assertNull(nextStarted());
        dial("##4321##");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(launcher));
        assertEquals(ApplicationListActivity.class.getName(), nextStarted());
    }
}
