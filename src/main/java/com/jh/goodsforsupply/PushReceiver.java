/*
 * Push receiver. After a successful bind it stores the channel id in Utils.channelid. A tapped
 * notification opens CarPushToGoodsActivity with the message's custom content.
 */
package com.jh.goodsforsupply;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.jh.util.Utils;

/**
 * 推送消息接收：绑定后记下channelid，点击通知打开推送的车辆详情
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// On a failed bind the previous channelid is kept.
		if (errorCode == 0) {
			Utils.channelid = channelId;
		}
	}

	/**
	 * customContentString is the JSON {"goodsplanid":..,"carplanid":..} that CarPushToGoodsActivity
	 * reads from its "planid" extra.
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Intent intent = new Intent(context, CarPushToGoodsActivity.class);
		// Needed because the activity is started from a receiver's context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("planid", customContentString);
		context.startActivity(intent);
	}
}
