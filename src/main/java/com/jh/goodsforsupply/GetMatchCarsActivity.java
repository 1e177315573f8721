package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.adapter.GetMatchCarListAdapter;
import com.jh.httpAsync.GetMatchCarsTask;
import com.jh.moudle.CarOutPlanModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

// ---------------一条货源匹配到的车辆：抢车、选车、电话
public class GetMatchCarsActivity extends Activity {
	public PullToRefreshListView LvallmatchcarsPull;
	ListView lv;
	public LinearLayout ll_progress, ll_pullList;
	public List<CarOutPlanModel> l = new ArrayList<CarOutPlanModel>();
	public GetMatchCarListAdapter myAdapter;
	public String supplyphone = "", supplyname = "";
	String server_url = "";
	String goodsplanid = "";
	int limit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_match_cars);
		goodsplanid = getIntent().getStringExtra("goodsplanid");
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
		String base_url = server_url + "GoodsOutPlanService.do?method=getMatchCars&goodsplanid=" + goodsplanid
				+ "&limit=" + limit;
		try {
			new GetMatchCarsTask(this, pull).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	public void creatListView() {
		myAdapter = new GetMatchCarListAdapter(this, l, this, lv, goodsplanid);
		lv.setAdapter(myAdapter);
	}
}
