/*
 * Receiver that, while the "iswifi" setting is on, compares current Wi-Fi connectivity with the
 * stored "wifistate" setting and opens LockScreenActivity when they differ. The lock screen gets
 * "locked package name" set to "iswifi" and an "IsWifi" extra with the detected state.
 * Connectivity is read from all networks on newer APIs, or from the active network on older ones.
 * The two trigger conditions exclude each other, so each broadcast opens at most one lock screen.
 */
package com.ci.applocker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class WifiServiceReceiver extends BroadcastReceiver {

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("Wifi", "Survice running");

		// When "iswifi" is off, the broadcast is ignored entirely.
		if (AppLockerPreference.getInstance(context).getSetting("iswifi")) {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            // On API 22 and above, Wi-Fi counts as connected when any connected network is Wi-Fi.
            // As below API 22, connected with "wifistate" false opens the lock screen with IsWifi
            // true, and disconnected with "wifistate" true opens it with IsWifi false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Network[] networks = conMan.getAllNetworks();
            
                // A null network array leaves both checks unrun, so nothing opens.
                if (networks != null) {
                    boolean wifiConnected = false;
                    for (Network network : networks) {
                        NetworkInfo info = conMan.getNetworkInfo(network);
                        // |= accumulates over all networks. For example, cellular plus a connected
                        // Wi-Fi gives true.
                        wifiConnected |= info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
                    }
                    System.out.println("Wifi is connect");
                    // Opens only for a connected Wi-Fi while "wifistate" is false.
                    if (!wifiConnected || AppLockerPreference.getInstance(context).getSetting("wifistate")) {
                        System.out.println("Wifi is disable");
                        
                    } else {
                        System.out.println("Wifi is enabled");
                        Intent in = new Intent(context, LockScreenActivity.class);
                        in.putExtra("locked package name", "iswifi");
                        in.putExtra("IsWifi", true);
                        context.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    
                    // Opens only for no Wi-Fi while "wifistate" is true.
                    if (wifiConnected || !AppLockerPreference.getInstance(context).getSetting("wifistate")) {
                        System.out.println("Wifi is Notconnect");
                    } else {
                        Intent in = new Intent(context, LockScreenActivity.class);
                        in.putExtra("locked package name", "iswifi");
                        in.putExtra("IsWifi", false);
                        context.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    
                }
            }
            else
            {
                // Only the active network is checked, so a Wi-Fi that is connected but not the
                // active network counts as not connected.
                NetworkInfo netInfo = conMan.getActiveNetworkInfo();
                
                if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    System.out.println("Wifi is connect");
                    if (AppLockerPreference.getInstance(context).getSetting("wifistate")) {
                        System.out.println("Wifi is disable");
                        
                    } else {
                        System.out.println("Wifi is enabled");
                        Intent in = new Intent(context, LockScreenActivity.class);
                        in.putExtra("locked package name", "iswifi");
                        in.putExtra("IsWifi", true);
                        context.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    
                    
                } else {
                    // No active network, or an active network that is not Wi-Fi, lands here.
                    if (!AppLockerPreference.getInstance(context).getSetting("wifistate")) {
                        System.out.println("Wifi is Notconnect");
                    } else {
                        Intent in = new Intent(context, LockScreenActivity.class);
                        in.putExtra("locked package name", "iswifi");
                        in.putExtra("IsWifi", false);
                        context.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    
                }
            }
            
		}
	}
}
