/*
 * Stand-in for the SMS SDK's resource helper (cn.smssdk.framework.utils.R), which no registry here
 * serves: looks up the app's own string resource by name.
 */
package cn.smssdk.framework.utils;

import android.content.Context;

public class R {
	/** The id of the app's string resource of that name, 0 when it has none. */
	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
