/*
 * Stand-in for the xUtils library: holds the HTTP methods HttpUtils.send() takes.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {
	public enum HttpMethod {
		POST
	}

	private HttpRequest() {
	}
}
