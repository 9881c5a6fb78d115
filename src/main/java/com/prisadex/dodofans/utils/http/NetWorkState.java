/*
 * Tracks connectivity for the app. The constructor registers a receiver for connectivity-change
 * broadcasts. On each broadcast the receiver updates the static flags netWrokFlag and netWrokType
 * on LAppLication and calls the listener, if one is set. netIsEnable is a separate one-shot check
 * that needs no instance. Broadcasts handled before setNetWrokisAvailableListener is called update
 * the flags but notify no one.
 */
package com.prisadex.dodofans.utils.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prisadex.dodofans.utils.app.LAppLication;

public class NetWorkState {
	// 声明ConnectivityManager、NetworkInfo对象 , 判断网络的变化
	private ConnectivityManager connectivityManager;private NetworkInfo info;
	private NetWrokisAvailableListener netWrokisAvailableListener;

	public NetWorkState(Context mContext) {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// The receiver field's initializer runs before this constructor body, so the receiver is
		// already non-null when it is registered.
		mContext.registerReceiver(networkStateBroadcastReceiver, mFilter);
	}

	public static boolean netIsEnable(Context context) {
		boolean isOk = true;
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// A missing active network (null) and a present but unavailable network both count as
		// disabled.
		if (info == null || !info.isAvailable()) {
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Broadcast接收网络变化的状态
	 */
	private BroadcastReceiver networkStateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				Log.d("类名:NetWorkState","网络状态已经改变");
				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					
					LAppLication.netWrokFlag=true;
					LAppLication.netWrokType= info.getType();
					info.getType();
					if (netWrokisAvailableListener != null) {
						netWrokisAvailableListener.isAvailable();
					}

				} else {
					// netWrokType keeps its last value when the network goes away.
					LAppLication.netWrokFlag=false;
					if (netWrokisAvailableListener != null) {
						netWrokisAvailableListener.isUnAvailable();
					}
				}
			}
		}
	};

	public void setNetWrokisAvailableListener(NetWrokisAvailableListener netWrokisAvailableListener) {
		this.netWrokisAvailableListener = netWrokisAvailableListener;
	}

}
