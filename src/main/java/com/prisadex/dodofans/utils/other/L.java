/*
 * Logs throwables at error level under one tag; a null message prints as "null".
 */
package com.prisadex.dodofans.utils.other;

import android.util.Log;

/**
 * 日志
 */
public class L {

	private static final String TAG = "dodofans";

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
