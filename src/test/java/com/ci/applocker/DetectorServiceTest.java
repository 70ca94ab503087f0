/*
 * Starts DetectorService with only mail listed, then feeds it foreground events through the shadow
 * usage-stats service. After each event it advances the main looper's clock by a second and checks
 * which activity the service starts. Mail is locked again only after certain other apps were in
 * front, so the tests bring another package forward between checks. AppzLock.isLockEnabled is
 * static and outlives each test, so it is reset afterwards.
 */
package com.ci.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** J7: the foreground watch, fed by usage events as the system records them. */
@RunWith(RobolectricTestRunner.class)
public class DetectorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DetectorService> service;

    @Before
    public void startService() {
        AppLockerPreference.getInstance(app).saveApplicationList(new String[] {"com.example.mail"});
        // Runs create and then one start command with start id 1.
        service = Robolectric.buildService(DetectorService.class, new Intent(app, DetectorService.class)).create().startCommand(0, 1);
    }

    @After
    public void resetFlag() {
        AppzLock.isLockEnabled = true;
    }

    /** Moves packageName to the front and lets the watch run once; returns the activity it started. */
    private Intent bringToFront(String packageName) {
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStats).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advances the paused looper's clock by a second, running whatever the service has
        // scheduled within that span; the return reads and consumes one started intent, or null
        // when none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listedAppInFrontOpensTheLockOfTheLockType() {
        Intent lock = bringToFront("com.example.mail");
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.mail", lock.getStringExtra("locked package name"));
        // Listed apps of other packages are locked with isOurPackage false.
        assertFalse(lock.getBooleanExtra("isOurPackage", true));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LockType", "Pattern").commit();
        // Another app comes to the front in between, so mail is a new launch again, now under the
        // Pattern lock type.
        bringToFront("com.example.notes");
        assertEquals(SetPatternLockActivity.class.getName(), bringToFront("com.example.mail").getComponent().getClassName());
    }

    @Test
    public void listenerRules() {
        for (String packageName : new String[] {"com.example.notes", app.getPackageName(), "com.android.systemui",
                "com.google.android.gm"}) {
            // Unlisted apps, this app, system UI and another com.google package open nothing.
            assertNull(packageName, bringToFront(packageName));
        }
        // The same app reported again, this app (its lock screen) and other Google apps keep the
        // last app: mail is no new launch after them.
        bringToFront("com.example.mail");
        for (String between : new String[] {"com.example.mail", app.getPackageName(), "com.google.android.gm"}) {
            assertNull(between, bringToFront(between));
            assertNull(between, bringToFront("com.example.mail"));
        }

        // System UI and the search box reset it, so mail locks again after them.
        for (String reset : new String[] {"com.android.systemui", "com.google.android.googlequicksearchbox"}) {
            bringToFront(reset);
            assertEquals(LockScreenActivity.class.getName(), bringToFront("com.example.mail").getComponent().getClassName());
        }

        // With the static switch off, mail opens nothing even right after a reset.
        AppzLock.isLockEnabled = false;
        bringToFront("com.android.systemui");
        assertNull(bringToFront("com.example.mail"));
    }

    @Test
    public void aRepeatedStartKeepsOneWatchAndDestroyEndsIt() {
        // A second start with start id 2 is followed by destroy, after which no watch may be left
        // to lock mail.
        service.startCommand(0, 2).destroy();
        assertNull(bringToFront("com.example.mail"));
    }
}
