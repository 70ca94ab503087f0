/*
 * Background service that polls the foreground app through AppChecker and opens a lock screen when
 * a locked package comes to the front. Each start request runs startMonitorThread, which stops the
 * previous checker and registers listeners with a 1000 ms timeout. The listener keeps
 * lastRunningApp, so a package is checked only when it differs from the last one recorded. On a
 * change, if AppzLock.isLockEnabled is set, the package is matched against AppLockerPreference's
 * list and blockActivity opens the password or pattern screen.
 */
package com.ci.applocker;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rvalerio.fgchecker.AppChecker;

public class DetectorService extends Service {

    private static Thread mThread = null;
    /**
     * Last package name the listener received, stored before any filtering, so it may be null or
     * this app's own name.
     */
    String mPackageName=null;
    /**
     * Starts as "", so the first app that passes the filters always counts as a change.
     */
    String lastRunningApp="";
    private AppChecker appChecker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        needPermissionForBlocking(getApplicationContext());
    }

    /**
     * method that checks whether the usage stats permission needed for blocking is still missing
     *
     * @param context
     * @return true if the permission is not granted
     */

    @SuppressLint("NewApi")
    public static boolean needPermissionForBlocking(Context context) {
        // Below Lollipop this method reports the permission as needed without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, counts
                // as missing.
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                return (mode != AppOpsManager.MODE_ALLOWED);

            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the permission is reported as needed.
                return true;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (mThread != null) {
            mThread.interrupt();
        }
        // Stopping the checker ends polling, so no lock screen opens after the service is
        // destroyed.
        if (appChecker != null) {
            appChecker.stop();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onStart and onStartCommand both build a new AppChecker, one for each start request; it
        // replaces the one running before.
        startMonitorThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startMonitorThread();
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    private void startMonitorThread() {

        // Stopping the old checker first keeps a single polling loop. Without it, every start
        // request (for example from each activity resume in AppzLock) would add another loop and
        // duplicate lock screens.
        if (appChecker != null) {
            appChecker.stop();
        }
         appChecker = new AppChecker();

        String selfPackageName = getPackageName();

        // The listener registered for this app's own package does nothing.
        appChecker.
                when(selfPackageName, new AppChecker.Listener() {
                    @Override
                    public void onForeground(String packageName) {

                    }
                }).
                other(new AppChecker.Listener() {
                    @Override
                    public void onForeground(final String packageName) {


                        mPackageName=packageName;

                        String currentRunningApp;
                        // A null name or this app's own name falls back to lastRunningApp, so it
                        // never counts as a change. For example, if app X is locked and the lock
                        // screen (this app) comes up, the value stays X and X is not locked a
                        // second time.
                        if (packageName==null) {

                            currentRunningApp = lastRunningApp;

                        }else if(packageName.equals(getPackageName())) {

                            currentRunningApp = lastRunningApp;

                        }
                        else {
                            currentRunningApp = packageName;

                        }

                        Log.d(DetectorService.class.getName(), "Other Foreground: " + currentRunningApp);

                        // The search box package also contains "com.google.android", so this
                        // equals test must come before the contains test. The search box is
                        // recorded as the last app, while other "com.google.android" packages
                        // leave lastRunningApp as it was.
                        if (currentRunningApp.equals("com.google.android.googlequicksearchbox")) {

                            lastRunningApp = currentRunningApp;

                        }
                        else if (currentRunningApp.contains("com.google.android")) {


                        }
                        else if (currentRunningApp.equals("com.android.systemui")) {

                            // Recording system UI as the last app means that X, then the system
                            // UI, then X again counts as a change, and X is checked again.
                            lastRunningApp = currentRunningApp;


                        }
                        else if (!(currentRunningApp.equals("")) && !lastRunningApp.equals(currentRunningApp)) {


                            // The locked list is read again on each change, so edits take effect
                            // without restarting the service.
                            AppLockerPreference locker =AppLockerPreference.getInstance(getApplicationContext());

                            String[] lockedApps = locker.getApplicationList();



                            if(AppzLock.isLockEnabled==true) {

                                // The loop does not stop at a match, so a package listed twice
                                // calls blockActivity twice.
                                for (int i = 0; i < lockedApps.length; i++) {

                                    if (lockedApps[i].equals(currentRunningApp)) {
                                        Log.d(DetectorService.class.getName(), "Bloacked Call : " + currentRunningApp);


                                        try {
                                            // The 2500 ms sleep delays the lock screen and holds
                                            // up the thread that delivers this callback. An
                                            // interrupt only prints the trace, and the lock still
                                            // opens.
                                            Thread.sleep(2500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        blockActivity(currentRunningApp,"");
                                    }
                                }

                            }

                            // This runs even when locking is disabled, so re-enabling the lock
                            // does not catch the app already in front.
                            lastRunningApp = currentRunningApp;
                        }
                    }
                }).

                timeout(1000).
                start(this);

    }




    /**
     * The only caller passes "" as the activity name. The pattern screen gets neither name, only
     * isOurPackage false, so a confirmed pattern leaves AppzLock.isadload unchanged. A LockType
     * other than the two values opens nothing.
     */
    private void blockActivity(String lockedPackageName, String lockedActivityName) {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        if (mPref.getString("LockType", "Password").equals("Password")) {
            Intent i = new Intent(this, LockScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("locked activity name", lockedActivityName);
            i.putExtra("locked package name", lockedPackageName);
            i.putExtra("isOurPackage", false);
            startActivity(i);
        }
        if (mPref.getString("LockType", "Password").equals("Pattern")) {

            Intent i = new Intent(this, SetPatternLockActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("isOurPackage", false);
            startActivity(i);
        }


    }






}
