/*
 * Loads the user's current goods plans so they can be pushed to a car plan. The stored user phone
 * selects the plans, and SelGoodsTask fills the list view and its layout. The car plan id and
 * channel id from the intent are kept in public fields. The add link opens PlanGoodsActivity with
 * flag 2 under request code 100.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.httpAsync.SelGoodsTask;
import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;

public class SelectGoodsPushToCarActivity extends Activity {
	SharedPreferences preferences;
	public String userphone = "";
	public String server_url = "";
	/**
	 * Both come from the planid and channelid extras and are null when an extra is missing.
	 */
	public String carplanid = "";
	public String channelid = "";
	TextView addCar;
	ListView lv;
	LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_goods_pushtocar);
		preferences = getSharedPreferences("goodsforsupply",
				Context.MODE_PRIVATE);
		userphone = preferences.getString("userphone", "");
		// Preferences and the server URL are read before the network check, so these fields are
		// set even offline.
		server_url = ((LocationApplication) getApplication()).getSERVER_URL();
		carplanid = getIntent().getStringExtra("planid");
		channelid = getIntent().getStringExtra("channelid");
		iniView();
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		} else {

			try {
				getAllGoods();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			addCar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(SelectGoodsPushToCarActivity.this,
							PlanGoodsActivity.class);
					// flag 2 is the only extra sent to PlanGoodsActivity.
					i.putExtra("flag", "2");
					startActivityForResult(i, 100);
				}
			});
		}
	}

	public void getAllGoods() throws UnsupportedEncodingException {
		// The phone is appended unencoded, and an empty phone, the default when none is stored,
		// still sends a request.
		String base_url = server_url
				+ "GoodsOutPlanService.do?method=getCurrGoodsPlan&userphone="
				+ userphone;

		try {
			// The task receives the list and its container layout to show the result; any
			// exception from starting it is printed and dropped.
			new SelGoodsTask(this,lv,ll).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	private void iniView() {
		lv = (ListView) findViewById(R.id.ltCarNumber);
		ll = (LinearLayout) findViewById(R.id.lay_carNumberList);
		addCar = (TextView) findViewById(R.id.addCar);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
