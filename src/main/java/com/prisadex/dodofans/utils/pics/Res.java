package com.prisadex.dodofans.utils.pics;

import android.content.Context;

/**
 * 相册选图页面的资源: 记住应用的Context
 */
public class Res {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}
