/*
 * Stand-in for the xUtils library: the handle of a request sent with HttpUtils, by which it is
 * cancelled (the connection is aborted and no further callback is made).
 */
package com.lidroid.xutils.http;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpHandler<T> {
	private final HttpUriRequest request;
	private volatile boolean cancelled;

	public HttpHandler(HttpUriRequest request) {
		this.request = request;
	}

	public void cancel() {
		cancelled = true;
		request.abort();
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
