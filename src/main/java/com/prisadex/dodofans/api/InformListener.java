/*
 * Callback contract through which an implementer receives one integer length.
 */
package com.prisadex.dodofans.api;

public interface InformListener {
	public void inform(int length);
}
