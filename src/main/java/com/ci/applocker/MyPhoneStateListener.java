/*
 * Overrides no call-state callback, and its constructor drops the context it is given.
 */
package com.ci.applocker;

import android.content.Context;
import android.telephony.PhoneStateListener;

/**
 * The call-state listener that LaunchAppViaDialReceiver registers; it acts on no state.
 */
public class MyPhoneStateListener extends PhoneStateListener {

	public MyPhoneStateListener(Context context) {
	}
}
