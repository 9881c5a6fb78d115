package com.prisadex.dodofans.utils.other;

import android.os.Build;

/**
 * operator system summary.
 * 
 */
public class SystemUtils {
	
	/**
	 * system version;
	 * */
	public static String getSystemVersion(){
		return "android "+Build.VERSION.RELEASE;
	}
	
	/**
	 * system api version;
	 * */
	public static String getAPIVersion(){
		return android.os.Build.VERSION.SDK_INT+"";
	}
}
