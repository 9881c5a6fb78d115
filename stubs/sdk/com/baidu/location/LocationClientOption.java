/*
 * Stand-in for Baidu's location SDK: the settings a LocationClient runs with. Only the scan span
 * changes what the stand-in does; the other settings are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {
	/** Ask the network for a fix before the GPS. */
	public static final int NetWorkFirst = 2;

	boolean openGps;
	int priority;
	String prodName;
	/** Milliseconds between fixes; under 1000 means a single fix per request. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
