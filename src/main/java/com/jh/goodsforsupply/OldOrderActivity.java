/*
 * Shows the stored user's order history in a pull-to-refresh list and opens an order's details on
 * tap. getHistoryOrder builds a getHistoryOrder request with the phone from preferences and a
 * paging offset, limit, and passes it to HistoryOrderTask with this activity, the inner ListView
 * and the pull mode. A pull-down resets limit to 0 and a pull-up adds 10. creatListView binds an
 * adapter over the shared list l and starts OrderInfoActivity for the tapped item. When the
 * network check fails, neither the first load nor the refresh listener is set up.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jh.adapter.MyOrderListAdapter;
import com.jh.httpAsync.HistoryOrderTask;
import com.jh.moudle.CarOrderModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

// 历史订单
public class OldOrderActivity extends Activity {
	private ListView LvFriend;
	public PullToRefreshListView LvFriendPull;
	SharedPreferences preferences;
	String userphone = "";
	/**
	 * pullState is never assigned in the code shown.
	 */
	int pullState;
	public ProgressBar pb;
	public LinearLayout ll_info, ll_progress, ll_pullList;
	public MyOrderListAdapter myOrderListAdapter;
	public String server_url = "";
	/**
	 * Paging offset: 0 for the first page, raised by 10 for each further page.
	 */
	int limit = 0;

	public List<CarOrderModel> l = new ArrayList<CarOrderModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_order);
		// Preferences and server_url are read before iniView and the network check, so they are
		// set even offline.
		preferences = getSharedPreferences("goodsforsupply",
				Context.MODE_PRIVATE);
		userphone = preferences.getString("userphone", "");
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		iniView();
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		else {
			// Pull mode 0 is the first load; both it and the refresh listener exist only in the
			// online branch.
			getHistoryOrder(0);
			setClickListener();
		}
	}

	private void iniView() {
		LvFriendPull = (PullToRefreshListView) findViewById(R.id.OldOrder);
		LvFriend = LvFriendPull.getRefreshableView();
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_pullList = (LinearLayout) findViewById(R.id.ll_pullList);
		pb = (ProgressBar) findViewById(R.id.pb);
	}

	private void setClickListener() {
		LvFriendPull.setOnRefreshListener(mOnrefreshListener);
	}

	// 1: refresh from the start, 2: load the next page of 10
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Mode 1 restarts from offset 0; for example, limit 30 goes back to 0.
			if (LvFriendPull.getRefreshType() == 1) {
				limit = 0;
				getHistoryOrder(LvFriendPull.getRefreshType());
			}

			else if (LvFriendPull.getRefreshType() == 2) {
				// Mode 2 advances the offset before the request, so 0 becomes 10.
				limit += 10;
				getHistoryOrder(LvFriendPull.getRefreshType());
			}

		}
	};

	private void getHistoryOrder(int pull) {
		// Example: with limit 0 the URL ends in
		// "getHistoryOrder&userphone=<phone>&flag=2&limit=0".
		String base_url = server_url
				+ "OrderManagerService.do?method=getHistoryOrder&userphone="
				+ userphone + "&flag=2&limit=" + limit;
		try {
			new HistoryOrderTask(this, LvFriend, pull).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	public void creatListView() {
		// A new adapter replaces any previous one each time this is called.
		myOrderListAdapter = new MyOrderListAdapter(this, l, server_url);
		LvFriend.setAdapter(myOrderListAdapter);
		LvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent _intent = new Intent(OldOrderActivity.this,
						OrderInfoActivity.class);
				// position indexes l directly, and the order's orderid is passed under the key
				// "itemid".
				_intent.putExtra("itemid", l.get(position).orderid);
				// Passes "2" as the flag extra to OrderInfoActivity.
				_intent.putExtra("flag", "2");
				startActivity(_intent);
			}
		});
	}

}
