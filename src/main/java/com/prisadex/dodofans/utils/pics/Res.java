package com.prisadex.dodofans.utils.pics;

import android.content.Context;

/**
 * 按名字查找资源id（相册选图页面使用）
 */
public class Res {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static int getLayoutID(String name) {
		return getResourceID(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getResourceID(name, "id");
	}

	public static int getDrawableID(String name) {
		return getResourceID(name, "drawable");
	}

	public static String getString(String name) {
		return mContext.getResources().getString(getResourceID(name, "string"));
	}

	private static int getResourceID(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
