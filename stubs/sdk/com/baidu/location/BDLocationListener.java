/*
 * Stand-in for Baidu's location SDK: the callback through which LocationClient hands a fix to the app.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
