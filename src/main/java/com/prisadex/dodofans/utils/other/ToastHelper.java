package com.prisadex.dodofans.utils.other;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框
 */
public class ToastHelper {

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
