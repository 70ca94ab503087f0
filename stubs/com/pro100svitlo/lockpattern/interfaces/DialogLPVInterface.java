/*
 * Working replacement for the lock pattern library (com.pro100svitlo.lockpattern), which no
 * registry here serves; written from SetPatternLockActivity, its one caller.
 */
package com.pro100svitlo.lockpattern.interfaces;

/** The activity that hosts the pattern view's dialogs; the view calls nothing on it. */
public interface DialogLPVInterface {
}
