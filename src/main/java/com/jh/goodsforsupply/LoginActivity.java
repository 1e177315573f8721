/*
 * Login screen. It checks that the phone and password fields are filled, builds the userLogin
 * request URL and runs UserLoginTask with it. The register and reset-password links open their own
 * screens.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.httpAsync.UserLoginTask;
import com.jh.util.CheckNetWork;

import java.net.URLEncoder;

// ---------------登录
public class LoginActivity extends Activity {
	public SharedPreferences preferences;
	public String server_url = "";
	EditText etUserPhone, etUserPwd;
	Button btLogin;
	TextView tvRegister, tvResetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// The same "goodsforsupply" preferences that MainActivity and MatchCarsActivity read.
		preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		iniView();
		// Only a warning: the screen still opens and a login can still be tried.
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				login();
			}
		});
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, ResgisterActivity.class));
			}
		});
		tvResetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
			}
		});
	}

	private void iniView() {
		etUserPhone = (EditText) findViewById(R.id.etUserPhone);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		btLogin = (Button) findViewById(R.id.btLogin);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvResetPwd = (TextView) findViewById(R.id.tvResetPwd);
	}

	private void login() {
		// The phone is checked first, so with both fields empty only the phone prompt shows.
		if (etUserPhone.getText().length() == 0) {
			Toast.makeText(this, "请输入手机号!", Toast.LENGTH_LONG).show();
		} else if (etUserPwd.getText().length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else {
			try {
				// The phone goes in as typed. The password is URL-encoded as GB2312, so a space
				// becomes "+" and non-ASCII characters become %XX bytes.
				String base_url = server_url + "UserSupplyService.do?method=userLogin&userphone="
						+ etUserPhone.getText().toString() + "&userpwd=" + URLEncoder.encode(etUserPwd.getText().toString(), "gb2312");
				new UserLoginTask(this).execute(base_url);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}
}
