/*
 * Application subclass that starts DetectorService and locks the app itself again when it comes
 * back from the background. onTrimMemory with TRIM_MEMORY_UI_HIDDEN sets ispause. The next
 * onActivityResumed checks that a password is stored and that isappclose is false, clears ispause,
 * and opens LockScreenActivity or SetPatternLockActivity according to the "LockType" preference.
 * Every resume also sends DetectorService a start request. The static flags live for the whole
 * process and are shared with the other screens and the service.
 */
package com.ci.applocker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Application-wide hooks. The static flags are shared across the app: DetectorService reads
 * isLockEnabled, and the pattern screen writes isadload.
 */
public class AppzLock extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * While isLockEnabled is false, DetectorService still tracks the foreground app but locks
     * nothing.
     */
    public  static  boolean isLockEnabled=true;
    /**
     * Set by onTrimMemory when the app's UI is hidden. onActivityResumed reads it and resets it,
     * so the app is locked once for each trip to the background.
     */
    public  static  boolean ispause=false;
    /**
     * While true, a resume after backgrounding opens no lock screen. In this file it is only read;
     * the reset in onActivityResumed runs where it is already false.
     */
    public static boolean  isappclose=false;
    public static boolean isadload=false;
        public static boolean isFromBackground = false;

    public void onCreate() {

        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When no "password" preference is stored, getString returns the default "", and the
        // detector is not started at launch.
        String password = mPref.getString("password", "");
        if (!password.equals(""))
        {
            Intent detectorService = new Intent(this, DetectorService.class);

            startService(detectorService);

        }}


    @Override
    public void onTerminate()

    {
        // Sends the detector a start request before the application object goes away.
        Intent detectorService = new Intent(this, DetectorService.class);
        startService(detectorService);
        super.onTerminate();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // A start request to a running service goes to its onStartCommand, which replaces its
        // AppChecker. As a result, every resume of any activity here restarts foreground polling.
        Intent detectorService = new Intent(this, DetectorService.class);
        startService(detectorService);
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String password = mPref.getString("password", "");
       if (!password.equals(""))
       {
            // ispause must be true and isappclose false. Resetting ispause at once keeps later
            // resumes in the same foreground session from locking again.
            if(ispause==true && isappclose==false)
            {
                ispause=false;
                isappclose=false;


                // The two LockType checks are separate ifs. A missing value counts as "Password",
                // and any value other than "Password" or "Pattern" opens neither screen.
                if (mPref.getString("LockType", "Password").equals("Password")) {
                    Intent i = new Intent(getApplicationContext(), LockScreenActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extras name this app as the locked target. isOurPackage true lets a
                    // confirmed pattern set AppzLock.isadload.
                    i.putExtra("locked activity name", "ApplicationListActivity");
                    i.putExtra("locked package name", getPackageName());
                    i.putExtra("isOurPackage", true);
                    startActivity(i);
                }
                if (mPref.getString("LockType", "Password").equals("Pattern")) {
                    Intent i = new Intent(AppzLock.this, SetPatternLockActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("isOurPackage", true);
                    startActivity(i);
                }

            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {



    }
    /**
     * Only TRIM_MEMORY_UI_HIDDEN, the level sent when all of the app's UI has gone to the
     * background, arms the lock; other levels are ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        if(level==TRIM_MEMORY_UI_HIDDEN)
        {
            ispause=true;
        }

    }
}
