/*
 * Stand-in for Umeng's social share SDK: its logger, which writes to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg == null ? "null" : msg);
	}
}
