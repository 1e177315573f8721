/*
 * Lets the signed-in user set a new password. onCreate reads the saved phone number from the
 * "goodsforsupply" preferences and shows it, then wires the save button to modifyPWD. modifyPWD
 * checks that both password fields are filled and match, builds a resetUserPwd request URL with
 * the password GB2312-encoded, and hands it to ModifyUserPwdTask. If there is no network when the
 * screen opens, the button never gets a listener, so tapping save does nothing.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jh.httpAsync.ModifyUserPwdTask;
import com.jh.util.CheckNetWork;

import java.net.URLEncoder;

// ---------------------------修改密码
public class ModifyPasswordActivity extends Activity {
	/**
	 * Assigned only when the network check passes in onCreate.
	 */
	SharedPreferences preferences;
	EditText tvUserPhoe, tvNewPWD, tvAgainPWD;
	Button btSave;
	/**
	 * userphone is cached once in onCreate; newPWD keeps the last password read from tvNewPWD.
	 */
	String userphone = "", newPWD = "";
	String server_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_password);
		// Read before the network check, so server_url is set even when offline.
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		iniView();
		// When offline the whole else branch is skipped: no phone is loaded and the save button
		// stays without a listener.
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		else {
			tvNewPWD.requestFocus();
			preferences = getSharedPreferences("goodsforsupply",
					Context.MODE_PRIVATE);
			userphone = preferences.getString("userphone", "");
			tvUserPhoe.setText(userphone);
			btSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Sends the phone cached from preferences, not the text in tvUserPhoe, so
					// edits to that field are ignored.
					modifyPWD(userphone);
				}
			});

		}
	}

	private void iniView() {
		tvUserPhoe = (EditText) findViewById(R.id.tvUserPhoe);
		tvNewPWD = (EditText) findViewById(R.id.tvNewPWD);
		tvAgainPWD = (EditText) findViewById(R.id.tvAgainPWD);
		btSave = (Button) findViewById(R.id.btSave);
	}

	/**
	 * The checks run in order: new password empty, confirmation empty, then mismatch; only one
	 * toast is shown per tap.
	 */
	private void modifyPWD(String userphone) {
		if (tvNewPWD.getText().length() == 0)
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		else {
			newPWD = tvNewPWD.getText().toString();
			if (tvAgainPWD.getText().length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				tvAgainPWD.requestFocus();
			} else if (!newPWD.equals(tvAgainPWD.getText().toString()))
				Toast.makeText(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT)
						.show();
			else {
				try {
					// Example: a new password "a b" is sent as "&userpwd=a+b", because URLEncoder
					// turns a space into "+". The phone is appended as stored.
					String base_url = server_url
							+ "UserSupplyService.do?method=resetUserPwd&userPhone="
							+ userphone + "&userpwd=" + URLEncoder.encode(newPWD, "gb2312");
					// The request runs asynchronously; this method returns before the server
					// answers.
					new ModifyUserPwdTask(this).execute(base_url);
				} catch (Exception ee) {
					// Any failure here, including an unsupported encoding name, is only printed
					// and the user sees nothing.
					ee.printStackTrace();
				}
			}
		}
	}
	
}
