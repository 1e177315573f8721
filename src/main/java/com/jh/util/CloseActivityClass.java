/*
 * Keeps one shared static list of open activities so exitClient can finish them all in one pass
 * and then empty the list.
 */
package com.jh.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出账户时全部关闭
 */
public class CloseActivityClass {
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void exitClient(Context context) {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
