/*
 * String helpers for whitespace and for large counts, and a lookup of the current network type.
 */
package com.prisadex.dodofans.utils.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 字符串与网络类型工具
 */
public class StringUtil {

	/** 去掉所有空白 (空格、全角空格、制表与换行) */
	public static String splitSpace(String text) {
		if (text == null) {
			return "";
		}
		// \s matches ASCII whitespace only, so the full-width space U+3000 is listed separately.
		return text.replaceAll("[\\s\\u3000]+", "");
	}

	/** 去掉首尾的空白, 含全角空格 */
	public static String myTrim(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
	}

	/** 一万及以上显示为 "x.x万" */
	public static String getNumber(int number) {
		if (number < 10000) {
			return String.valueOf(number);
		}
		// Rounds to one decimal: 12345 gives "1.2万" and 15000 gives "1.5万".
		return String.format(java.util.Locale.CHINA, "%.1f万", number / 10000.0);
	}

	/** 当前网络的类型 (ConnectivityManager.TYPE_*), 无网络为 -1 */
	public static int getConnectedType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// isAvailable decides, not isConnected; the result is a type such as TYPE_WIFI, or -1.
		return info != null && info.isAvailable() ? info.getType() : -1;
	}
}
