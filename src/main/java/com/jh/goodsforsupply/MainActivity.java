/*
 * Main tab screen. When the stored "num" is 1 it builds the five tabs. Otherwise it opens the
 * login screen, and onRestart checks again when the user comes back. Once the tabs exist, an
 * account that is not verified is sent to the person or company verification screen.
 */
package com.jh.goodsforsupply;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.jh.util.CloseActivityClass;

// ---------------主界面：货源、找车、订单、服务、我的
public class MainActivity extends TabActivity {
	SharedPreferences preferences;
	boolean tabsShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);
		// Adds this activity to CloseActivityClass.activityList.
		CloseActivityClass.activityList.add(this);
		// 启动推送，绑定后 Utils.getChannelid() 得到 channelid
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
				getString(R.string.push_api_key));
		preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
		// The login screen opens on top of this one. This activity stays underneath with no tabs
		// until onRestart.
		if (preferences.getInt("num", 0) == 1) {
			showTabs();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Back from the login screen: the tabs are built once logged in; without a login the app
	 * closes.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// tabsShown keeps the tabs from being added again. Without it, each return to this screen
		// would add five more tabs.
		if (!tabsShown) {
			if (preferences.getInt("num", 0) == 1) {
				showTabs();
			} else {
				finish();
			}
		}
	}

	private void showTabs() {
		tabsShown = true;
		TabHost tabHost = getTabHost();
		addTab(tabHost, "货源", CurrGoodsPlanListActivity.class);
		addTab(tabHost, "找车", SearchCarActivity.class);
		addTab(tabHost, "订单", MyOrderActivity.class);
		addTab(tabHost, "服务", ServiseActivity.class);
		addTab(tabHost, "我的", MyAppMangerActivity.class);
		tabHost.setCurrentTab(0);
		// 未通过认证的账户先去认证
		if (!"2".equals(preferences.getString("isvalid", ""))) {
			if ("1".equals(preferences.getString("isperson", ""))) {
				startActivity(new Intent(this, PersonValidActivity.class));
			} else {
				startActivity(new Intent(this, CompanyValidActivity.class));
			}
		}
	}

	private void addTab(TabHost tabHost, String title, Class<?> activity) {
		// The title is used both as the tab's tag and as its label.
		tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title).setContent(new Intent(this, activity)));
	}
}
