/*
 * Holds a process-wide shared list of Activity objects and a static number num that starts at
 * 1000, both readable and writable by any caller.
 */
package com.prisadex.dodofans.utils.pics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Activity公共类存储已打开的Activity
 * 
 */

public class PublicWay {

	public static int num = 1000;

	public static List<Activity> activityList = new ArrayList<Activity>();

}
