/*
 * Resets a user's password once the phone number is proven by an SMS code. The verify button
 * checks the number, binds a SendMessage to the handler, sends a code and starts a 30-second
 * resend countdown on a background thread. The handler takes both countdown ticks and SMS SDK
 * results: a sent code enables saving, and a confirmed code sets isDone and isRegister and
 * re-enters onSubmit. Only on that second pass does onSubmit send the reset request through
 * ResetUserPwdTask.
 */
package com.jh.goodsforsupply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.jh.httpAsync.ResetUserPwdTask;
import com.jh.util.CheckNetWork;
import com.jh.util.SendMessage;

import java.net.URLEncoder;

public class ResetPasswordActivity extends FatherActivity {
	EditText dhEditText, xmmEditText, yzmEditText;
	public String phoneStr = "";
	Button  btValid,btSave;
	public SendMessage sm;
	private String server_url = "";
	
	String validCode = "";
	/**
	 * isDone stops onSubmit from asking the SDK to check the code again; isRegister is what lets
	 * it send the reset request.
	 */
	boolean isDone = false;
	boolean isRegister = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.resetpassword);
		iniView();
		// Without a connection no listener is attached and server_url stays empty, so both buttons
		// do nothing.
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}else{
			server_url = ((LocationApplication) getApplication()).getSERVER_URL();
			btValid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					validButton();
				}
			});
			btSave.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					onSubmit();
				}
			});
		}
	}

	private void iniView() {
		dhEditText = (EditText) findViewById(R.id.dhEditText);
		btValid = (Button) findViewById(R.id.btValid);
		yzmEditText = (EditText) findViewById(R.id.yzmEditText);
		xmmEditText = (EditText) findViewById(R.id.xmmEditText);
		btSave=(Button)findViewById(R.id.btSave);
		// Saving stays off until the handler hears that a code was sent.
		btSave.setEnabled(false);
	}

	private void validButton() {
		if (dhEditText.getText().length() == 0) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (dhEditText.getText().length() != 11) {
			Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
		} else {
			sm = new SendMessage(this, btValid, handler);
			sm.initSDK();
			sendMessage();
		}
	}
	/**
	 * Seconds left on the resend countdown, written by the countdown thread and read by the
	 * handler, which sets it back to 30 when the countdown ends.
	 */
	int i = 30;

	// 发送验证码方法
	public void sendMessage() {
		if (!TextUtils.isEmpty(dhEditText.getText().toString())) {
			phoneStr = dhEditText.getText().toString();
			// A new number needs its own code checked before it is sent.
			isDone = false;
			isRegister = false;

			if (sm.judgePhoneNums(phoneStr)) {
				sm.sendMessage(phoneStr);
				btValid.setClickable(false);
				btValid.setText("重新发送(" + i + ")");

				// 倒计时，每秒刷新按钮文字
				new Thread(new Runnable() {
					public void run() {
						while (i > 0) {
							handler.sendEmptyMessage(-9);
							if (i <= 0) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
						}
						handler.sendEmptyMessage(-8);
					}
				}).start();
			}
		} else {
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built on the activity's thread with no explicit Looper, so messages run on the UI thread;
	 * any what other than -9 or -8 is read as an SDK result, with the event in arg1, the result in
	 * arg2 and, on failure, a Throwable in obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == -9) {
				btValid.setText("重新发送(" + i + ")");
			} else if (msg.what == -8) {
				btValid.setText("验证");
				btValid.setClickable(true);
				i = 30;
			} else {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
						isDone = true;
						isRegister = true;
						onSubmit();
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(ResetPasswordActivity.this, "验证码已经发送",
								Toast.LENGTH_SHORT).show();
						btSave.setEnabled(true);
						btSave.setBackgroundResource(R.drawable.textview_buttonclick);
					} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
						Toast.makeText(ResetPasswordActivity.this, "获取国家列表成功",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					((Throwable) data).printStackTrace();
					// A failed result shows the SDK's network-error text too when getStringRes
					// finds it (id above 0), and clears isDone so the next submit checks again.
					int resId = cn.smssdk.framework.utils.R
							.getStringRes(ResetPasswordActivity.this,
									"smssdk_network_error");
					Toast.makeText(ResetPasswordActivity.this, "验证码错误",
							Toast.LENGTH_SHORT).show();
					if (resId > 0) {
						Toast.makeText(ResetPasswordActivity.this, resId,
								Toast.LENGTH_SHORT).show();
					}
					isDone = false;
				}
			}
		}
	};

	private void onSubmit() {
		if (yzmEditText.getText().length() == 0) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			// The check is asynchronous: on the first tap isRegister is still false, so nothing
			// more happens until the handler reports success and calls onSubmit again.
			if (!isDone) {
				sm.validMessage(phoneStr, yzmEditText.getText().toString());
			}
			if (isRegister) {

				if (dhEditText.getText().length() == 0) {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (xmmEditText.getText().length() == 0) {
					Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				} else if (dhEditText.getText().length() != 11) {
					Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 重置密码
					try {
						// The phone is phoneStr, the number the code was sent to, not the current
						// field; the password is percent-encoded from its GB2312 bytes.
						String base_url = server_url + "UserSupplyService.do?method=resetUserPwd&userPhone="
								+ phoneStr
								+ "&userpwd="
								+ URLEncoder.encode(xmmEditText.getText().toString(), "gb2312");
						new ResetUserPwdTask(this).execute(base_url);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		}
	}

}
