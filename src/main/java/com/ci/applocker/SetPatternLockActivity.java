/*
 * Pattern lock screen, themed from the saved theme id, that acts on LockPatternView callbacks.
 * onCreate sets the background and the pattern's regular colour, then passes this activity to the
 * view as its context and as both callback interfaces. A "forgot" title opens a dialog whose
 * answer is checked by AppLockerPreference.getSecQue. patternConfirmed closes the screen and, when
 * it was opened for this app itself, sets AppzLock.isadload. Back is ignored, and the remaining
 * callbacks only show toasts.
 */
package com.ci.applocker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pro100svitlo.lockpattern.LockPatternView;
import com.pro100svitlo.lockpattern.SharedPreferencesLPV;
import com.pro100svitlo.lockpattern.interfaces.DialogLPVInterface;
import com.pro100svitlo.lockpattern.interfaces.MainLPVInterface;

public class SetPatternLockActivity extends AppCompatActivity implements MainLPVInterface, DialogLPVInterface {

    LockPatternView mLockPatternView;

    /**
     * Used only by isPatternExist to build its toast text.
     */
    private String mMessage;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpatternlockactivity);

        RelativeLayout bg_pattern=(RelativeLayout) findViewById(R.id.bg_pattern);

        SharedPreferences sharedpreferences = getSharedPreferences("ThemeIdPref", Context.MODE_PRIVATE);

        // Ids 0 to 7 are the grid positions saved by ThemeActivity. If nothing is saved, the
        // default is 0.
        int selectedthemeid=sharedpreferences.getInt("selectedthemeid", 0);

        if(selectedthemeid==0)
        {

            bg_pattern.setBackgroundResource(R.drawable.bg_6);
            // mRegularColor is assigned through the class, so it is static. The colour stays for
            // the whole process until another theme branch overwrites it.
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.white);

        }
        else if(selectedthemeid==1)

        {

            bg_pattern.setBackgroundResource(R.drawable.blue_bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.white);
        }
        else if(selectedthemeid==2)

        {

            bg_pattern.setBackgroundResource(R.drawable.green_bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.greenpatten);

        }
        else if(selectedthemeid==3)
        {

            bg_pattern.setBackgroundResource(R.drawable.bg_3);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.white);
        }
        else if(selectedthemeid==4)

        {

            bg_pattern.setBackgroundResource(R.drawable.pink_bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.white);
        }
        else if(selectedthemeid==5)

        {

            bg_pattern.setBackgroundResource(R.drawable.bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.white);
        }
        else if(selectedthemeid==6)

        {

            bg_pattern.setBackgroundResource(R.drawable.nimbuzz_bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.nimbuspattern);
        }
        else if(selectedthemeid==7)

        {

            bg_pattern.setBackgroundResource(R.drawable.red_bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.redpattern);
        }

        else
        {

            // Any saved id outside 0 to 7 falls back to the blue background with white.
            bg_pattern.setBackgroundResource(R.drawable.blue_bg);
            lockpattern.widget.LockPatternView.mRegularColor=getResources().getColor(R.color.white);
        }

        mLockPatternView = (LockPatternView) findViewById(R.id.lpv);





        //initialize LockPatternView
        mLockPatternView.initLockPatternView(this,this,this);


        // Each click inflates and shows a new reset dialog.
        mLockPatternView.mForgotPassTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                View mylayout;
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // inflate your layout and pass it to view
                mylayout = li.inflate(R.layout.dialog_getpwd_custom, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SetPatternLockActivity.this);

                final AlertDialog myDialog = alertDialogBuilder.create();

                myDialog.setTitle(getResources().getString(R.string.reset));
                // Sets the inflated layout with zero spacing around it.
                myDialog.setView(mylayout, 0, 0, 0, 0);
                myDialog.show();

                final EditText editTextANS = (EditText) mylayout.findViewById(R.id.editTextANS);

                TextView textView = (TextView) mylayout.findViewById(R.id.textView);
                textView.setTextColor(Color.BLACK);

                final Button ok = (Button) mylayout.findViewById(R.id.button_ok);

                editTextANS.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // OK is enabled only when at least two characters are typed; for example,
                        // "a" keeps it disabled and "ab" enables it.
                        if (editTextANS.getText().toString().length() >= 2) {
                            ok.setEnabled(true);
                        } else {
                            ok.setEnabled(false);
                        }


                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String ans = editTextANS.getText().toString();
                        // An empty answer skips the check, and the dialog is closed by the cancel
                        // below.
                        if (!ans.equals("")) {
                            myDialog.dismiss();
                            // A new AppLockerPreference is built here instead of using
                            // getInstance.
                            AppLockerPreference appLockerPreference = new AppLockerPreference(getApplicationContext());
                            // On a match, the pattern preferences are cleared and a new instance
                            // of this activity, with the same extras, takes this one's place. Any
                            // error there is caught and ignored.
                            if (appLockerPreference.getSecQue(ans)) {
                                try {

                                    SharedPreferencesLPV sh = new SharedPreferencesLPV(getApplicationContext());
                                    sh.clearSharedPreferences();
                                    startActivity(new Intent(SetPatternLockActivity.this, SetPatternLockActivity.class).putExtras(getIntent()));
                                    finish();
                                } catch (Throwable e) {

                                }
                            } else {
                                // The reset dialog is already dismissed, so the user has to tap
                                // the title again to retry.
                                showAlert(getResources().getString(R.string.reset), getResources().getString(R.string.your_password_is_not_match_try_again));
                            }
                        }
                        // This runs after every OK click, so the dialog closes whether or not the
                        // answer matched.
                        myDialog.cancel();
                    }
                });

                Button cancel = (Button) mylayout.findViewById(R.id.button_Cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        myDialog.cancel();
                    }
                });


                // The toast appears as soon as the dialog opens, before any answer is given.
                Toast.makeText(getApplicationContext(), "forgot password", Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Shows a dialog whose single button only dismisses it.
     */
    public void showAlert(String title,String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(content);

        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();

        alert.show();

    }


    /**
     * Leaving this empty swallows the back key, so the screen closes only through finish, for
     * example after a confirmed pattern or a reset restart.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Helper method that shows message
     * @param mes
     *          message that will be shown
     */
    private void showToast(String mes) {
        Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if pattern is exist
     * @param isExist
     *          boolean param, indicates whether the pattern is exist
     */
    @Override
    public void isPatternExist(boolean isExist) {
        if(isExist){
            mMessage = "pattern exist";
        }else{
            mMessage = "pattern doesn't exist";
        }
        showToast(mMessage);
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if pattern successfully confirmed
     * @param isFirstEnter
     *          boolean param (if true: pattern was created and successfully confirmed; false: pattern was maintained)
     * @param patternPass
     *          string pass of maintained/created pattern
     */
    @Override
    public void patternConfirmed(boolean isFirstEnter, String patternPass) {
        // The extra defaults to false when missing. AppzLock passes true for this app and
        // DetectorService passes false.
        if (getIntent().getBooleanExtra("isOurPackage", false)) {
            AppzLock.isadload = true;
        }


        showToast("pattern confirmed");
        // Finishing shows whatever was under this screen, such as the locked app.
        finish();
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if pattern failed
     */
    @Override
    public void patternFailed() {
        // A failed pattern keeps the screen open and only shows a toast.
        showToast("pattern failed");
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if user canceled set pattern
     */
    @Override
    public void setPatternCanceled() {
        showToast("set pattern canceled");
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if user canceled set second pass
     */
    @Override
    public void setSecondPassCanceled() {
        showToast("set second pass canceled");
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if second create
     * @param secondPass
     *          string second pass
     */
    @Override
    public void secondPassCreated(String secondPass) {
        showToast("second pass created");
    }

    /**
     * callback method from MainLPVInterface
     * method performs actions if pass restore confirmed
     */
    @Override
    public void passRestoreConfirmed() {
        showToast("pass restore confirmed");
    }

    /**
     * callback method from MainLPVInterface
     * metod performs actions if pass restore failed
     */
    @Override
    public void passRestoreFailed() {
        showToast("pass restore failed");
    }
}
