/*
 * Edits either the user's name or address, chosen by the "flag" intent extra: "1" means name and
 * "2" means address. The extra sets the labels in iniView and picks setUser or setAddress on save.
 * Both methods GB2312-encode the text and call the same setUserSupplyName endpoint through
 * SetUserNameTask. They differ only in the flag value sent. The field is prefilled from the
 * "username" extra, and the phone comes from the "goodsforsupply" preferences.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.httpAsync.SetUserNameTask;
import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// ---------------------------修改名字或地址
public class ModifyUserNameActivity extends Activity {
	SharedPreferences preferences;
	EditText usertext;
	TextView btSave,top_info, tv_msg;
	String v_username = "", userphone = "";
	String server_url = "";
	/**
	 * "1" selects name and "2" selects address; any other value leaves the labels unchanged and
	 * makes save do nothing.
	 */
	public String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_user_name);
		// Must be read before iniView, which uses flag to choose the label text.
		flag = getIntent().getStringExtra("flag");
		iniView();
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		else {
			// server_url, the phone and the save listener are only set up when the network check
			// passes.
			server_url = ((LocationApplication) getApplication())
					.getSERVER_URL();
			preferences = getSharedPreferences("goodsforsupply",
					Context.MODE_PRIVATE);
			userphone = preferences.getString("userphone", "");
			// The same "username" extra prefills the field in both modes, so for address editing
			// the caller passes the current address here.
			v_username = getIntent().getStringExtra("username");
			usertext.setText(v_username);
			btSave.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// Neither branch runs for an unknown flag, so the click is silently
						// ignored.
						if (flag.equals("1")) {
							setUser();
						} else if (flag.equals("2")) {
							setAddress();
						}

					} catch (UnsupportedEncodingException e) {
						// Thrown by URLEncoder.encode in setUser or setAddress; it is only
						// printed.
						e.printStackTrace();
					}

				}

			});

		}
	}

	private void iniView() {
		usertext = (EditText) findViewById(R.id.tvusername);
		btSave = (TextView) findViewById(R.id.btSave);
		top_info = (TextView) findViewById(R.id.top_info);
		// Both label views get the same word, name or address, from the same flag check.
		if (flag.equals("1")) {
			top_info.setText("名字");
		} else if (flag.equals("2")) {
			top_info.setText("地址");
		}
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		if (flag.equals("1")) {
			tv_msg.setText("名字");
		} else if (flag.equals("2")) {
			tv_msg.setText("地址");
		}
	}

	private void setUser() throws UnsupportedEncodingException {
		if (usertext.getText().length() == 0) {
			Toast.makeText(this, "请输入名字！", Toast.LENGTH_SHORT).show();
		} else {
			// v_username is overwritten with the encoded form, so after a save it no longer holds
			// the raw text.
			v_username = URLEncoder.encode(usertext.getText().toString(),
					"gb2312");
			// Example: flag "1" with text "Li" gives
			// "...method=setUserSupplyName&userphone=<phone>&username=Li&flag=1".
			String base_url = server_url
					+ "UserSupplyService.do?method=setUserSupplyName&userphone="
					+ userphone + "&username=" + v_username + "&flag="
					+ "1";
			try {
				new SetUserNameTask(this).execute(base_url);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	private void setAddress() throws UnsupportedEncodingException {
		if (usertext.getText().length() == 0) {
			Toast.makeText(this, "请输入地址！", Toast.LENGTH_SHORT).show();
		} else {
			v_username = URLEncoder.encode(usertext.getText().toString(),
					"gb2312");
			// Same endpoint and same "username" parameter as setUser; only "&flag=2" tells the
			// server it is an address.
			String base_url = server_url
					+ "UserSupplyService.do?method=setUserSupplyName&userphone="
					+ userphone + "&username=" + v_username + "&flag="
					+ "2";
			try {
				new SetUserNameTask(this).execute(base_url);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

}
