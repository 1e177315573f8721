/*
 * Shows the stored user's current orders in a pull-to-refresh list. getCurrOrder builds a
 * getCurrOrder request with the phone from preferences and a paging offset, limit, then hands it
 * to CurrOrderTask together with this activity, the inner ListView and the pull mode. Pulling down
 * resets limit to 0; pulling up advances it by 10. creatListView is public and rebuilds the
 * adapter over the shared list l. Unlike OldOrderActivity, the first load and the refresh listener
 * are set up even when offline.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jh.adapter.MyOrderListAdapter;
import com.jh.httpAsync.CurrOrderTask;
import com.jh.moudle.CarOrderModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

// 当前订单
public class NewOrderActivity extends Activity {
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
	 * Offset sent to the server; 0 for the first page, then 10, 20 and so on as more pages load.
	 */
	int limit = 0;

	public List<CarOrderModel> l = new ArrayList<CarOrderModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_order);
		iniView();
		// There is no else here, so the load below runs even after the offline toast.
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		preferences = getSharedPreferences("goodsforsupply",
				Context.MODE_PRIVATE);
		userphone = preferences.getString("userphone", "");
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		// Pull mode 0 marks the initial load, as opposed to 1 and 2 from the refresh listener.
		getCurrOrder(0);
		setClickListener();
	}

	private void setClickListener() {
		LvFriendPull.setOnRefreshListener(mOnrefreshListener);
	}

	// 1: refresh from the start, 2: load the next page of 10
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Example: after two load-mores limit is 20; a pull-down sets it back to 0 before the
			// request.
			if (LvFriendPull.getRefreshType() == 1) {
				limit = 0;
				getCurrOrder(LvFriendPull.getRefreshType());
			}

			else if (LvFriendPull.getRefreshType() == 2) {
				// limit is raised before the request, so the URL already carries the next offset.
				limit += 10;
				getCurrOrder(LvFriendPull.getRefreshType());
			}

		}
	};

	private void iniView() {
		LvFriendPull = (PullToRefreshListView) findViewById(R.id.LvNewOrder);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		LvFriend = LvFriendPull.getRefreshableView();
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_pullList = (LinearLayout) findViewById(R.id.ll_pullList);
		pb = (ProgressBar) findViewById(R.id.pb);
	}

	/**
	 * Example: with limit 10 the URL ends in "getCurrOrder&userphone=<phone>&flag=2&limit=10".
	 */
	private void getCurrOrder(int pull) {
		String base_url = server_url
				+ "OrderManagerService.do?method=getCurrOrder&userphone="
				+ userphone + "&flag=2&limit=" + limit;
		try {
			// The task receives this activity, the inner list and the pull mode; the mode is 0, 1
			// or 2 as described above.
			new CurrOrderTask(this, LvFriend, pull).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Each call creates a new adapter over l and replaces the old one on the list.
	 */
	public void creatListView() {
		myOrderListAdapter = new MyOrderListAdapter(this, l, server_url);
		LvFriend.setAdapter(myOrderListAdapter);
	}

}
