/*
 * Receives NetWorkState's notice when connectivity becomes available or is lost.
 */
package com.prisadex.dodofans.utils.http;

public interface NetWrokisAvailableListener {
	public void isAvailable();
	public void isUnAvailable();
}
