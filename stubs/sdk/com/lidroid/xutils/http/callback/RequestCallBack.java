/*
 * Stand-in for the xUtils library: the caller's side of a request sent with HttpUtils. All
 * methods are called on the main thread: onStart first, onLoading while the body is uploaded,
 * then either onSuccess or onFailure; nothing more after HttpHandler.cancel().
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
