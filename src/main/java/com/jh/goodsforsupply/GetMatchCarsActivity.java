/*
 * Lists the cars matched to one goods plan. MatchCarsActivity runs the loading and paging, and
 * this class supplies the request URL for a page and the list adapter.
 */
package com.jh.goodsforsupply;

import android.os.Bundle;

import com.jh.adapter.GetMatchCarListAdapter;
import com.jh.httpAsync.GetMatchCarsTask;

// ---------------一条货源匹配到的车辆：抢车、选车、电话
public class GetMatchCarsActivity extends MatchCarsActivity {
	public GetMatchCarListAdapter myAdapter;
	String goodsplanid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because the first load starts there and its URL needs this
		// id.
		goodsplanid = getIntent().getStringExtra("goodsplanid");
		super.onCreate(savedInstanceState);
	}

	@Override
	void getMatchCars(int pull) {
		// The page offset limit is the one MatchCarsActivity keeps; goodsplanid is appended as it
		// came in the extra.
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
