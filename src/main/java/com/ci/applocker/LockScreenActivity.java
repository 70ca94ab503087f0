/*
 * Shows a password field and an unlock button. A click compares the entry with the saved password,
 * and a match runs unlocked, which records the state a receiver carried, marks this app's own lock
 * as passed and finishes. Anything else shows a toast and leaves the screen open.
 */
package com.ci.applocker;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Password lock screen. DetectorService opens it for listed apps, AppzLock and
 * ApplicationListActivity for this app, and the two receivers for a Bluetooth or Wi-Fi change
 * ("locked package name" is then "isbluetooth" or "iswifi", and "isbluetooth" or "IsWifi" carries
 * the new state).
 */
public class LockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen);

        final EditText editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        Button buttonUnlock = (Button) findViewById(R.id.buttonUnlock);

        buttonUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time rather than in onCreate, so a password saved while the screen
                // is open still counts.
                String password = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getString("password", "");
                // An empty saved password matches nothing, so with no password stored the screen
                // cannot be unlocked.
                if (!password.equals("") && password.equals(editTextPassword.getText().toString())) {
                    unlocked();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.your_password_is_not_match_try_again),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores the state a receiver carried, so its next change is compared with it, and returns to
     * whatever was underneath.
     */
    private void unlocked() {
        // The same extra either names the locked package or, for the receivers, marks which
        // setting the carried state belongs to.
        String lockedPackageName = getIntent().getStringExtra("locked package name");
        AppLockerPreference locker = AppLockerPreference.getInstance(getApplicationContext());
        if ("isbluetooth".equals(lockedPackageName)) {
            // A missing state extra stores false.
            locker.saveSetting("bluestate", getIntent().getBooleanExtra("isbluetooth", false));
        } else if ("iswifi".equals(lockedPackageName)) {
            locker.saveSetting("wifistate", getIntent().getBooleanExtra("IsWifi", false));
        }
        // As on the pattern screen: isadload is set only for this app's own lock.
        if (getIntent().getBooleanExtra("isOurPackage", false)) {
            AppzLock.isadload = true;
        }
        // Finishing only removes this screen; nothing here starts the locked app.
        finish();
    }

    /**
     * Back does nothing, so the screen cannot be left without the password.
     */
    @Override
    public void onBackPressed() {
    }
}
