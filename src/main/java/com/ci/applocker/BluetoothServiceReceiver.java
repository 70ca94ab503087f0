/*
 * Broadcast receiver that reacts to Bluetooth adapter state changes while the "isbluetooth"
 * setting is on. It compares the new state with the stored "bluestate" setting. Turning off while
 * bluestate is true, or turning on while it is false, opens LockScreenActivity with "locked
 * package name" set to "isbluetooth" and an "isbluetooth" extra that carries the new state.
 * Transitional states and other actions do nothing.
 */
package com.ci.applocker;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothServiceReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	        
	         Log.d("Bluetooth", "Survice running");
	        
	        if(AppLockerPreference.getInstance(context).getSetting("isbluetooth"))
	        {
	        
		        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
		        	
		        	// -1 is used when the extra is missing; it matches neither STATE_OFF nor
		        	// STATE_ON, so no screen opens.
		        	int selectedBluetoothState=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
		        	
		        	if(selectedBluetoothState==BluetoothAdapter.STATE_OFF)
		        	{
		        	   
		        	   if(AppLockerPreference.getInstance(context).getSetting("bluestate"))
		        	   {
		        		   Intent in=new Intent(context,LockScreenActivity.class);
		     			   in.putExtra("locked package name", "isbluetooth");
		     			   in.putExtra("isbluetooth", false);
		     			   // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
		     			   // an activity.
		     			   context.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		        	   }
		        	   
		        	}
		        	else if(selectedBluetoothState==BluetoothAdapter.STATE_ON)
		        	{
		        		   if(!(AppLockerPreference.getInstance(context).getSetting("bluestate")))
			        	   {
			        		   Intent in=new Intent(context,LockScreenActivity.class);
			     			   in.putExtra("locked package name", "isbluetooth");
			     			  in.putExtra("isbluetooth", true);
			     			   context.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			        	   }
		        		
	        		}
		        	
		            
		        }
	       }
		
		
	}

}
