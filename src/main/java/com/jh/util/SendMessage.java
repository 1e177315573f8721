package com.jh.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jh.goodsforsupply.R;

/**
 * 短信验证码：初始化SDK，发送和校验验证码，结果转给界面的Handler
 */
public class SendMessage {
	private Activity activity;
	private Button btValid;
	private Handler handler;

	public SendMessage(Activity activity, Button btValid, Handler handler) {
		this.activity = activity;
		this.btValid = btValid;
		this.handler = handler;
	}

	/**
	 * Each SDK event reaches the screen's Handler with arg1 = event, arg2 = result, obj = data.
	 * Only the screen that asked for a code last hears them: earlier handlers are dropped.
	 */
	public void initSDK() {
		SMSSDK.initSDK(activity, activity.getString(R.string.sms_app_key), activity.getString(R.string.sms_app_secret));
		SMSSDK.unregisterAllEventHandler();
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
	}

	public boolean judgePhoneNums(String phoneNums) {
		if (phoneNums.matches("1\\d{10}")) {
			return true;
		}
		Toast.makeText(activity, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		return false;
	}

	public void sendMessage(String phone) {
		SMSSDK.getVerificationCode("86", phone);
	}

	public void validMessage(String phone, String code) {
		SMSSDK.submitVerificationCode("86", phone, code);
	}
}
