/*
 * Stand-in for Baidu's map SDK: the vehicle of a transit step (its line title, e.g. a bus line).
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
