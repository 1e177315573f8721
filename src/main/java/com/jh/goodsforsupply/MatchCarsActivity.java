/*
 * Base for the matched-car lists. onCreate sets up the layout, the user's phone and name and the
 * server URL, then calls the subclass's getMatchCars for the first page. The pull-to-refresh
 * listener calls it again: a pull down reloads from the start, and a pull up asks for the next
 * page. Subclasses read the shared list l and the offset limit.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.moudle.CarOutPlanModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配车辆列表的共同部分：进入时加载，下拉刷新从头加载，上拉加载下一页（每页10条）
 */
public abstract class MatchCarsActivity extends Activity {
	public PullToRefreshListView LvallmatchcarsPull;
	ListView lv;
	public LinearLayout ll_progress, ll_pullList;
	public List<CarOutPlanModel> l = new ArrayList<CarOutPlanModel>();
	public String server_url = "";
	public String supplyphone = "", supplyname = "";
	/**
	 * Offset of the page to request. It is 0 for the first page and grows by 10 for each pull up,
	 * so after two pull ups it is 20.
	 */
	int limit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_match_cars);
		SharedPreferences preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
		supplyphone = preferences.getString("userphone", "");
		supplyname = preferences.getString("username", "");
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		LvallmatchcarsPull = (PullToRefreshListView) findViewById(R.id.lvMatchCars);
		lv = LvallmatchcarsPull.getRefreshableView();
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_pullList = (LinearLayout) findViewById(R.id.ll_pullList);
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		// Called before the listener is set, with pull 0. A subclass therefore has to set the
		// fields its URL needs before calling super.onCreate.
		getMatchCars(0);
		LvallmatchcarsPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Type 1, a pull down, resets the offset to 0 and reloads. Type 2, a pull up,
				// moves the offset forward by 10.
				if (LvallmatchcarsPull.getRefreshType() == 1) {
					limit = 0;
					getMatchCars(1);
				} else if (LvallmatchcarsPull.getRefreshType() == 2) {
					limit += 10;
					getMatchCars(2);
				}
			}
		});
	}

	/** Loads the page at limit; pull is 0 for the first load, else the refresh type. */
	abstract void getMatchCars(int pull);
}
