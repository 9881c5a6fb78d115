/*
 * Base callback with empty methods, so subclasses override only the events they need.
 */
package com.prisadex.dodofans.utils.http;

public class CallBack {
	public void onStart() {

	}

	public void onSuccess(String content) {

	}

	public void onFail(String error) {

	}

	public void onLoading(long contentMaxLenght, long currentLenght) {

	}
}
