package com.prisadex.dodofans.ac;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		super.onCreate();

		// Runs once per process, so the map SDK is ready before any activity uses it.
		SDKInitializer.initialize(this);
	}
}
