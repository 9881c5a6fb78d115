/*
 * Interface with the same four request events as CallBack, all required.
 */
package com.prisadex.dodofans.utils.http;

public interface ReturnCallBack {
	public void onStart();

	public void onSuccess(String content);

	public void onFail(String error);

	public void onLoading(long contentMaxLenght, long currentLenght);
}
