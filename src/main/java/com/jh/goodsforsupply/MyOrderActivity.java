/*
 * Hosts the order screens as two tabs: tag "0" embeds NewOrderActivity for current orders, and tag
 * "1" embeds OldOrderActivity for order history.
 */
package com.jh.goodsforsupply;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.jh.adapter.MyListAdapter;

// ---------------我的订单
public class MyOrderActivity extends TabActivity {
	ListView mDetailImgList;
	MyListAdapter myAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);

		TabHost tabHost = getTabHost();

		Intent i = new Intent(this, NewOrderActivity.class);
		// Each tab's content is a whole activity started from its intent.
		TabSpec spec = tabHost.newTabSpec("0").setIndicator("当前订单")
				.setContent(i);
		tabHost.addTab(spec);

		Intent i1 = new Intent(this, OldOrderActivity.class);
		spec = tabHost.newTabSpec("1").setIndicator("历史订单")
				.setContent(i1);
		tabHost.addTab(spec);
		// Tab "0", current orders, is shown first.
		tabHost.setCurrentTab(0);

	}

}
