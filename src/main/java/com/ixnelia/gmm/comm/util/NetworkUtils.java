package com.ixnelia.gmm.comm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network, and the trade screens' record of the trade link being up.
 */
public class NetworkUtils {

	private static boolean connected = false;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setConnected(boolean isConnected) {
		connected = isConnected;
	}

	public static boolean isConnected() {
		return connected;
	}
}
