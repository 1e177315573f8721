package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.adapter.MatchCarListAdapter;
import com.jh.httpAsync.MatchCarPusMsgTask;
import com.jh.moudle.CarOutPlanModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

// ---------------发布货源后，系统匹配的车辆
public class GoodsMatchInfoActivity extends Activity {
	public TextView tvMsg;
	public PullToRefreshListView LvallmatchcarsPull;
	ListView lv;
	public LinearLayout ll_progress, ll_pullList;
	public List<CarOutPlanModel> l = new ArrayList<CarOutPlanModel>();
	public MatchCarListAdapter myAdapter;
	public String flag = "";
	public String server_url = "";
	public String supplyphone = "", supplyname = "";
	// 地点、日期、车型、车长已按GB2312编码
	String startplace, endplace, plandate, carsort, carlength, goodsplanid;
	int limit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_match_cars);
		Intent i = getIntent();
		startplace = i.getStringExtra("startplace");
		endplace = i.getStringExtra("endplace");
		plandate = i.getStringExtra("plandate");
		carsort = i.getStringExtra("carsort");
		carlength = i.getStringExtra("carlength");
		goodsplanid = i.getStringExtra("goodsplanid");
		flag = i.getStringExtra("flag");
		SharedPreferences preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
		supplyphone = preferences.getString("userphone", "");
		supplyname = preferences.getString("username", "");
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		tvMsg = (TextView) findViewById(R.id.tvMsg);
		LvallmatchcarsPull = (PullToRefreshListView) findViewById(R.id.lvMatchCars);
		lv = LvallmatchcarsPull.getRefreshableView();
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_pullList = (LinearLayout) findViewById(R.id.ll_pullList);
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()))
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		getMatchCars(0);
		LvallmatchcarsPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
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

	private void getMatchCars(int pull) {
		String base_url = server_url + "SearchCarService.do?method=searchMatchCar&goodsplanid=" + goodsplanid
				+ "&startplace=" + startplace + "&endplace=" + endplace + "&plandate=" + plandate
				+ "&carsort=" + carsort + "&carlength=" + carlength + "&limit=" + limit;
		try {
			new MatchCarPusMsgTask(this, pull).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	public void creatListView() {
		myAdapter = new MatchCarListAdapter(this, l, this);
		lv.setAdapter(myAdapter);
	}
}
