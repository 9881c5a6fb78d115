/*
 * Initializes the map SDK when the activity is created, then listens for three broadcast actions
 * for as long as it lives. A key-check error or a network error shows a long toast, and the ok
 * action is ignored. The receiver registered in onCreate is removed in onDestroy, so those two
 * calls must stay paired.
 */
package com.prisadex.dodofans.ac;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;

public class BMapApiDemoMain extends Activity {
	private static final String LTAG = BMapApiDemoMain.class.getSimpleName();
	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
			// The ok action matches but has no effect; only the error and network actions produce
			// a toast.
			if (s.equals("permission check error")) {
				Toast.makeText(context, "key 验证出错! 错误码", Toast.LENGTH_LONG).show();
			} else if (s.equals("permission check ok")) {

			} else if (s.equals("network error")) {
				Toast.makeText(context, "网络出错", Toast.LENGTH_LONG).show();
			}
		}
	}

	private SDKReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the application context rather than the activity itself.
		SDKInitializer.initialize(getApplicationContext());

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

}
