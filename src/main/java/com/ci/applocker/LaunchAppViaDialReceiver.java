/*
 * Receiver that opens ApplicationListActivity when the user dials a secret code, and re-enables
 * that activity first if it is disabled. The code comes from "selected_num" in "ShowNumPref",
 * wrapped in "##" on both sides, and must equal the outgoing number exactly. Every broadcast it
 * receives also makes sure one process-wide MyPhoneStateListener is registered for call-state
 * changes.
 */
package com.ci.applocker;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class LaunchAppViaDialReceiver extends BroadcastReceiver {

	/**
	 * Static, so the listener is registered once per process and keeps the context from the first
	 * broadcast.
	 */
	private static MyPhoneStateListener callStateListener;

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedpreferences = context.getSharedPreferences("ShowNumPref", Context.MODE_PRIVATE); 
		// For example, a stored "1234" gives "##1234##". With nothing stored, the target is
		// "####".
		String num = "##"+sharedpreferences.getString("selected_num", "")+"##";

		System.out.println("Num in Launchre App "+num);

		// Other broadcast actions skip the code check but still reach the listener registration
		// below.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
			String phonenumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);

			if(num != null && phonenumber.equals(num)){

				PackageManager p = context.getPackageManager();
				ComponentName componentName = new ComponentName(context, ApplicationListActivity.class);
				int status = context.getPackageManager().getComponentEnabledSetting(componentName);

				if(status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED){
					// activity is enabled
					System.out.println("Enable");
				}
				else{
					// activity is not enabled
					System.out.println("Disable");
					// DONT_KILL_APP re-enables the component without killing this process, so the
					// launch just after it still runs.
					p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

				}



				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
				Intent listIntent = new Intent(context, ApplicationListActivity.class);
				listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(listIntent);





			}


		}


		// The first broadcast this process gets registers the call-state listener; later ones keep
		// it.
		TelephonyManager telephony = (TelephonyManager) 
				context.getSystemService(Context.TELEPHONY_SERVICE); 
		if (callStateListener == null) {
			callStateListener = new MyPhoneStateListener(context);

			telephony.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
	}




}
