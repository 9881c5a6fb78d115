/*
 * Holds a second process-wide list of Activity objects and its own static number num that starts
 * at 3, kept apart from the list in PublicWay.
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

public class PublicWayTwo {

	public static int num = 3;

	public static List<Activity> activityList = new ArrayList<Activity>();

}
