/*
 * Stand-in for Baidu's map SDK: the answer to a reverse geocode request. The app only receives
 * the type in its listener and asks no reverse geocode, so it carries nothing else.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	ReverseGeoCodeResult(ERRORNO error) {
		super(error);
	}
}
