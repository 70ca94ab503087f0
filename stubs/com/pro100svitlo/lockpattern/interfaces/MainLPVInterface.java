/*
 * Working replacement for the lock pattern library (com.pro100svitlo.lockpattern), which no
 * registry here serves; written from SetPatternLockActivity, its one caller.
 */
package com.pro100svitlo.lockpattern.interfaces;

/** What the pattern view reports to its activity. */
public interface MainLPVInterface {

    void isPatternExist(boolean isExist);

    /** isFirstEnter: the pattern was just created and confirmed; false: a stored one was drawn. */
    void patternConfirmed(boolean isFirstEnter, String patternPass);

    void patternFailed();

    void setPatternCanceled();

    void setSecondPassCanceled();

    void secondPassCreated(String secondPass);

    void passRestoreConfirmed();

    void passRestoreFailed();
}
