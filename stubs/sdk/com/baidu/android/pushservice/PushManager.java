/*
 * Stand-in for Baidu cloud push (com.baidu.android.pushservice.PushManager), which no registry here
 * serves; the push cloud itself is not rebuilt. startWork binds this install under a channel id
 * kept in the stand-in's own preferences (stable across starts) and delivers the bind result to
 * the app's receiver by broadcast, as the push service does; stopWork unbinds, after which the
 * receiver passes on no notification.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	static final String PREFS = "pushservice_standin";

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String channelId = prefs.getString("channel_id", null);
		if (channelId == null) {
			channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
		}
		prefs.edit().putString("channel_id", channelId).putBoolean("bound", true).commit();
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
		intent.putExtra(PushConstants.EXTRA_USER_ID, channelId);
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("bound", false).commit();
	}
}
