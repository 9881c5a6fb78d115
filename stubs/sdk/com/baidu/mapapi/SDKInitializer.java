/*
 * Stand-in for Baidu's map SDK start-up and its key (licence) check: there is no key server to ask,
 * and a licence check's stand-in always refuses, so initialize() broadcasts the outcome as the real
 * SDK does once its key check is done: "network error" without a network, "permission check error"
 * otherwise. The
 * broadcast is sent from the main looper after initialize() returns, so a receiver registered
 * right after the call still gets it.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class SDKInitializer {
	public static final String SDK_BROADCAST_ACTION_PERMISSION_CHECK_ERROR = "permission check error";
	public static final String SDK_BROADCAST_ACTION_NETWORK_ERROR = "network error";

	public static void initialize(Context context) {
		if (context == null) {
			return;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String action = hasNetwork(app) ? SDK_BROADCAST_ACTION_PERMISSION_CHECK_ERROR
						: SDK_BROADCAST_ACTION_NETWORK_ERROR;
				app.sendBroadcast(new Intent(action));
			}
		});
	}

	private static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
