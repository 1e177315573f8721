/*
 * Provides the account menu. One row opens DriverMessageActivity, another opens
 * ModifyPasswordActivity, and the exit button shows a confirmation dialog. Confirming wipes the
 * "goodsforsupply" preferences, stops the push service and calls CloseActivityClass.exitClient.
 * When the network check fails, no listeners are attached and the activity is not added to
 * CloseActivityClass.activityList.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.jh.util.CheckNetWork;
import com.jh.util.CloseActivityClass;

public class MyAppMangerActivity extends Activity {
	LinearLayout personMessage, ll_modifyPwd;
	Button btExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_app_manger);
		iniView();
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		else {
			// Registration happens only in the online branch, alongside the listeners.
			CloseActivityClass.activityList.add(this);
			personMessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent _intent = new Intent(MyAppMangerActivity.this,
							DriverMessageActivity.class);
					startActivity(_intent);
				}
			});
			ll_modifyPwd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent _intent = new Intent(MyAppMangerActivity.this,
							ModifyPasswordActivity.class);
					startActivity(_intent);
				}
			});

			btExit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					exitApp();
				}
			});

		}
	}

	private void iniView() {
		personMessage = (LinearLayout) findViewById(R.id.personMessage);
		ll_modifyPwd = (LinearLayout) findViewById(R.id.ll_modifyPwd);
		btExit = (Button) findViewById(R.id.btExit);
	}

	protected void exitApp() {
		// Exit needs explicit confirmation; nothing is changed until the positive button is
		// pressed.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage("退出当前账户后不会删除任何历史数据，下次登录依然可以使用,但不能接收任何消息。");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SharedPreferences preferences = MyAppMangerActivity.this
						.getSharedPreferences("goodsforsupply", MODE_PRIVATE);
				// clear().commit() removes every saved key first. The editor is then reused to
				// write num=0 and an empty userphone, which takes a second commit.
				SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
				editor.clear().commit();
				editor.putInt("num", 0);
				editor.putString("userphone", "");
				editor.commit();
				// Stops push delivery for this app context, which matches the dialog text saying
				// messages will no longer arrive.
				PushManager.stopWork(MyAppMangerActivity.this
						.getApplicationContext());
				// Runs last, after the preferences are reset and push is stopped.
				CloseActivityClass.exitClient(MyAppMangerActivity.this);
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog; preferences and push stay as they were.
				dialog.dismiss();
			}
		});
		b.create().show();
	}

}
