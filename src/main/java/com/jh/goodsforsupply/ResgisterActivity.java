/*
 * Registers a supplier account after the phone number passes a server check and an SMS code. The
 * verify button only sends a validPhone query through RegPhoneValidTask; sending a code goes
 * through sendMessage, which needs sm from iniSDK. The handler runs the same countdown and SMS SDK
 * result logic as the reset screen, and a confirmed code re-enters doneRegister. That call posts
 * the number, password, account type, channel id and device type through RegUserTask. Other
 * controls choose person or company, open PosterActivity and offer a support call.
 */
package com.jh.goodsforsupply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.jh.httpAsync.RegPhoneValidTask;
import com.jh.httpAsync.RegUserTask;
import com.jh.util.CheckNetWork;
import com.jh.util.SendMessage;
import com.jh.util.Utils;

import java.net.URLEncoder;

public class ResgisterActivity extends FatherActivity {
	private static final String BASE_URL = "http://203.0.113.10:8080/GoodsforHeaven/UserDriverService.do?method=registerUser&userphone=11349900&userPwd=33&validCode=33";
	Button btSave, btValid;
	 public EditText dhEditText;
	private EditText xmmEditText;
	private EditText yzmEditText;
	RadioGroup rg;
	RadioButton radioCompany,radioPerson;
	TextView tvfwxy;
	Button btKF;
	public SendMessage sm;
	String channelid="";
	String devicetype="";

	public String phoneStr = "";

	int i = 30;
	boolean isDone = false;
	boolean isRegister = false;
	private String countryNum = "86";
	int isperson = 2; // 1代表个人 2代表企业
	
	private String server_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.resgister);
		iniView();
		// Unlike the reset screen, server_url is read even without a connection, though the
		// listeners are still attached only when one exists.
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		channelid=Utils.getChannelid();
		devicetype=Utils.devicetype;
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}else{
			
			btKF.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					creatdialog();
				}
			});

			btSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						doneRegister();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

			// 获取验证码
			btValid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					validPhone();
				}
			});

			// Only the two known radio ids change isperson; any other id keeps the previous value.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup rgg, int checkedId) {
					if (checkedId == radioCompany.getId()) {
						isperson = 2;
					} else if (checkedId == radioPerson.getId()) {
						isperson = 1;
					}
				}
			});
			tvfwxy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(ResgisterActivity.this,PosterActivity.class);
					startActivity(i);
				}
			});
		}
	}

	/**
	 * sm is created only here, and sendMessage, validCode and doneRegister (once a code is typed)
	 * all dereference it, so this must run first; passing the handler makes SDK results arrive as
	 * messages.
	 */
	public void iniSDK() {
		sm = new SendMessage(this, btValid, handler);
		sm.initSDK();
	}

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
						// Starting at i = 30, this posts -9 for i = 30 down to 1, one second
						// apart, then -8, which the handler uses to restore the button and reset i
						// to 30.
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
	 * Created on the activity's thread without an explicit Looper, so it runs on the UI thread; -9
	 * and -8 are countdown ticks, and any other what is an SDK result with the event in arg1, the
	 * result in arg2 and a Throwable in obj on failure.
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
						// With isDone set, the re-entered doneRegister skips another check, and
						// isRegister lets it send the registration.
						isDone = true;
						isRegister = true;
						try {
							doneRegister();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(ResgisterActivity.this, "验证码已经发送",
								Toast.LENGTH_SHORT).show();
						btSave.setEnabled(true);
						btSave.setBackgroundResource(R.drawable.textview_buttonclick);
					} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
						Toast.makeText(ResgisterActivity.this, "获取国家列表成功",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					((Throwable) data).printStackTrace();
					// On failure the SDK's network-error text is also shown when its id is above
					// 0, and isDone is cleared so the next submit checks the code again.
					int resId = cn.smssdk.framework.utils.R
							.getStringRes(ResgisterActivity.this,
									"smssdk_network_error");
					Toast.makeText(ResgisterActivity.this, "验证码错误",
							Toast.LENGTH_SHORT).show();
					if (resId > 0) {
						Toast.makeText(ResgisterActivity.this, resId,
								Toast.LENGTH_SHORT).show();
					}
					isDone = false;
				}
			}
		}
	};

	/**
	 * The outcome returns only through the handler, and only a success event leads on to
	 * registration.
	 */
	public void validCode() {
		sm.validMessage(phoneStr, yzmEditText.getText().toString());
	}

	public void doneRegister() throws InterruptedException {
		if (yzmEditText.getText().length() == 0) {
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_LONG).show();
		} else {
			// Asynchronous: on the first tap isRegister is still false, so registration waits
			// until the handler confirms the code and calls this again.
			if (!isDone) {
				sm.validMessage(phoneStr, yzmEditText.getText().toString());
			}
			if (isRegister) {
				if (dhEditText.getText().length() == 0) {
					Toast.makeText(this, "请输入手机号!", Toast.LENGTH_LONG).show();
				} else if (dhEditText.getText().length() != 11) {
					Toast.makeText(this, "请输入正确手机号!", Toast.LENGTH_LONG).show();
				} else if (xmmEditText.getText().length() == 0) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				} else {
				
					// 注册
					try {
						// Uses phoneStr, the number the code went to, while the checks above read
						// the field; the password is GB2312 percent-encoded, and a person account
						// sends isperson=1.
						String base_url = server_url + "UserSupplyService.do?method=registerUser&userphone="
								+ phoneStr + "&userPwd="
								+ URLEncoder.encode(xmmEditText.getText().toString(), "gb2312") + "&isperson="
								+ isperson+"&channelid="+
								channelid+"&devicetype="+devicetype;
						new RegUserTask(this)
								.execute(base_url);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		}
	}

	private void validPhone() {
		if (dhEditText.getText().length() == 0) {
			Toast.makeText(this, "请输入手机号!", Toast.LENGTH_LONG).show();
		} else if (dhEditText.getText().length() != 11) {
			Toast.makeText(this, "请输入正确手机号!", Toast.LENGTH_LONG).show();
		} else {
			// Reads the number straight from the field; registration later uses phoneStr, set only
			// when a code is sent.
			String base_url = server_url + "UserSupplyService.do?method=validPhone&phoneNumber="
					+ dhEditText.getText().toString();
			try {
				new RegPhoneValidTask(this).execute(base_url);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}
	protected void creatdialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage("10000000000");
		b.setTitle("客服");
		b.setPositiveButton("呼叫",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL dials at once rather than opening the dialer, which Android
						// allows only with the CALL_PHONE permission.
						startActivity(new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:10000000000")));
					}
				});
		b.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		b.create().show();
	}

	private void iniView() {
		dhEditText = (EditText) findViewById(R.id.dhEditText);
		xmmEditText = (EditText) findViewById(R.id.xmmEditText);
		yzmEditText = (EditText) findViewById(R.id.yzmEditText);
		btKF = (Button) findViewById(R.id.kfButton);
		btSave = (Button) findViewById(R.id.btSave);
		// Saving stays off until the handler hears that a code was sent.
		btSave.setEnabled(false);
		btValid = (Button) findViewById(R.id.btValid);

		rg = (RadioGroup) findViewById(R.id.radioGroup);
		radioCompany = (RadioButton) findViewById(R.id.radioCompany);
		radioPerson = (RadioButton) findViewById(R.id.radioPerson);

		tvfwxy = (TextView) findViewById(R.id.tvfwxy);
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// turned back on after it.
		tvfwxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvfwxy.getPaint().setAntiAlias(true);
	}
}
