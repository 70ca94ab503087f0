/*
 * Asks the connectivity service for the active network; having no active network, or one that is
 * not connected, counts as having no connection.
 */
package com.ci.applocker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean hasConnection(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
