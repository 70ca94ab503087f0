/*
 * Tests the password lock screen and what opens it: the app list's own lock on start and after its
 * UI was hidden, and the Bluetooth and Wi-Fi broadcasts. Each test starts with the password 1234
 * saved. nextStarted and nextLock read the started activities, skipping intents of other packages
 * and, in nextLock, the list itself. unlock builds a lock screen from an intent, types a password
 * and presses the button.
 */
package com.ci.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J8, J11, J14 and J15: the password lock screen and what opens it. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppLockerPreference locker = AppLockerPreference.getInstance(app);

    @Before
    public void storePassword() {
        locker.savePassword("1234");
        app.getSharedPreferences("data", 0).edit().putBoolean("isfirst", true).commit();
        // These AppzLock flags are static, so values from an earlier test would carry over without
        // this reset.
        AppzLock.ispause = false;
        AppzLock.isappclose = false;
    }

    /** The next activity started after all the others, or null. */
    private Intent nextStarted() {
        // Runs posted work first, so activities started from it are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents for other packages are skipped; the loop ends at this app's next intent or at
        // null.
        while (next != null && !next.getComponent().getPackageName().equals(app.getPackageName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private Intent nextLock() {
        Intent next;
        // Restarts of the list are skipped, so the first other activity of this app is returned.
        while ((next = nextStarted()) != null && next.getComponent().getClassName().endsWith("ApplicationListActivity")) {
        }
        return next;
    }

    /** Types the password on the lock screen that intent opens and presses the button. */
    private static Activity unlock(Intent intent, String password) {
        // Built with the intent, so its extras reach the unlock path.
        Activity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        ((EditText) lockScreen.findViewById(R.id.editTextPassword)).setText(password);
        lockScreen.findViewById(R.id.buttonUnlock).performClick();
        return lockScreen;
    }

    @Test
    public void rightPasswordUnlocksAndAWrongOneIsRefused() {
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("locked package name", "com.example.mail");
        // A short entry and an empty one are both refused; the toast log is reset so that each
        // check sees only this attempt's toast.
        for (String wrong : new String[] {"12", ""}) {
            ShadowToast.reset();
            assertFalse(unlock(intent, wrong).isFinishing());
            assertEquals(app.getString(R.string.your_password_is_not_match_try_again), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(unlock(intent, "1234").isFinishing());
    }

    @Test
    public void ownOpenAndReturnOpenTheLockScreenOfTheLockType() {
        for (String lockType : new String[] {null, "Password", "Pattern"}) {
            // Putting null removes the key, so the first round checks the default, which is the
            // password screen.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LockType", lockType).commit();
            Class<?> expected = "Pattern".equals(lockType) ? SetPatternLockActivity.class : LockScreenActivity.class;

            ActivityController<ApplicationListActivity> list = Robolectric.buildActivity(ApplicationListActivity.class).setup();
            Intent lock = nextLock();
            assertEquals(expected.getName(), lock.getComponent().getClassName());
            // The list's own lock carries isOurPackage true.
            assertTrue(lock.getBooleanExtra("isOurPackage", false));

            list.pause().resume();
            // A plain pause and resume does not lock again.
            assertNull(nextLock());
            // Once the UI is reported hidden, the next resume locks again with the same lock type.
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            list.pause().resume();
            assertEquals(expected.getName(), nextLock().getComponent().getClassName());
        }
    }

    private void sendBluetoothState(int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    @Test
    public void bluetoothChangeOpensTheLockAndUnlockingStoresTheState() {
        // The Bluetooth lock switch is still off, so a change opens nothing.
        locker.saveSetting("bluestate", true);
        sendBluetoothState(BluetoothAdapter.STATE_OFF);
        assertNull(nextStarted());

        locker.saveSetting("isbluetooth", true);
        sendBluetoothState(BluetoothAdapter.STATE_OFF);
        // With the switch on, the same broadcast opens the password screen.
        Intent lock = nextStarted();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        unlock(lock, "1234");
        // Unlocking stores the carried off state, after which a further off broadcast opens
        // nothing.
        assertFalse(locker.getSetting("bluestate"));
        sendBluetoothState(BluetoothAdapter.STATE_OFF);
        assertNull(nextStarted());
    }

    private void sendWifiState(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the shadow Wi-Fi network info changes; the broadcast carries no extras, so the
        // receiver has to read the state itself.
        shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
                .setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void wifiChangeOpensTheLockAndUnlockingStoresTheCarriedState() {
        locker.saveSetting("iswifi", true);
        sendWifiState(true);
        Intent lock = nextStarted();
        // The lock names the Wi-Fi setting and carries the connected state.
        assertEquals("iswifi", lock.getStringExtra("locked package name"));
        assertTrue(lock.getBooleanExtra("IsWifi", false));
        unlock(lock, "1234");
        assertTrue(locker.getSetting("wifistate"));

        // Another change (mobile data) while Wi-Fi stays connected opens nothing.
        sendWifiState(true);
        assertNull(nextStarted());
        sendWifiState(false);
        // A real change to disconnected opens the lock again, this time carrying false.
        assertFalse(nextStarted().getBooleanExtra("IsWifi", true));
    }
}
