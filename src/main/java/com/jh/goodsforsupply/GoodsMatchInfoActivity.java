/*
 * Lists the cars the system matched to a newly published goods plan. It takes the plan's place,
 * date, car type and length from the intent extras and sends them in the search URL.
 * MatchCarsActivity runs the first load and the paging.
 */
package com.jh.goodsforsupply;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.adapter.MatchCarListAdapter;
import com.jh.httpAsync.MatchCarPusMsgTask;

// ---------------发布货源后，系统匹配的车辆
public class GoodsMatchInfoActivity extends MatchCarsActivity {
	public TextView tvMsg;
	public MatchCarListAdapter myAdapter;
	public String flag = "";
	// 地点、日期、车型、车长已按GB2312编码
	String startplace, endplace, plandate, carsort, carlength, goodsplanid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read first: the first load starts inside super.onCreate.
		Intent i = getIntent();
		startplace = i.getStringExtra("startplace");
		endplace = i.getStringExtra("endplace");
		plandate = i.getStringExtra("plandate");
		carsort = i.getStringExtra("carsort");
		carlength = i.getStringExtra("carlength");
		goodsplanid = i.getStringExtra("goodsplanid");
		flag = i.getStringExtra("flag");
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate, since setContentView runs there.
		tvMsg = (TextView) findViewById(R.id.tvMsg);
	}

	@Override
	void getMatchCars(int pull) {
		// The extras are put into the query as they came, with no encoding here, and a missing
		// extra becomes the text "null".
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
		// The adapter reads the shared list l, which holds the loaded cars.
		myAdapter = new MatchCarListAdapter(this, l, this);
		lv.setAdapter(myAdapter);
	}
}
