/*
 * Detail screen for one car's outgoing plan. It reads the plan id, driver contact and route from
 * the launching intent and has GetCarOutPlanTask load the plan into its views and both buttons.
 * The contact dialog logs the call through AddCallLog with the stored supplier phone and name,
 * then dials the driver. The booking dialog opens SelectGoodsPushToCarActivity with the plan and
 * channel ids. When offline, only a toast is shown and neither button is wired.
 */
package com.jh.goodsforsupply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.httpAsync.GetCarOutPlanTask;
import com.jh.util.AddCallLog;
import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;

public class SearchCarOutInfoActivity extends FatherActivity {

	ImageView driverphoto;
	TextView drivername;
	TextView carnumber;
	TextView tvplandate;
	TextView color_startPlace;
	TextView color_endPlace;
	TextView tvcarsort;
	TextView tvcarlength;
	TextView tvcarload;
	ImageView carphoto;
	public String server_url = "";
	Button btlx;
	Button btyy;
	String planid = "";
	String userphone = "";
	String username = "";
	String startplace;
	String endplace = "";
	String plandate = "";
	String channelid = "";
	SharedPreferences preferences;
	String supplyphone = "";
	String supplyname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_car_out_info);
		iniView();
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext()) ) {
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		} else {
			server_url = ((LocationApplication) getApplication()).getSERVER_URL();
			Intent i = getIntent();
			// A missing extra comes back as null and replaces the empty default.
			planid = i.getStringExtra("planid");
			userphone = i.getStringExtra("userphone");
			username = i.getStringExtra("username");
			startplace = i.getStringExtra("startplace");
			endplace = i.getStringExtra("endplace");
			plandate = i.getStringExtra("plandate");
			channelid = i.getStringExtra("channelid");
		    preferences = getSharedPreferences("goodsforsupply",
					Context.MODE_PRIVATE);
	        supplyphone = preferences.getString("userphone", "");
	        supplyname = preferences.getString("username", "");

	 	 	// userphone is passed along, but only planid goes into the request URL.
	 	 	getInfo(planid, userphone);

			btlx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Uses the two-argument overload: the message shows the name from the intent,
					// and the call goes to the phone from the intent.
					creatdialog(userphone, username);
				}
			});
			btyy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					// The car number is read from its view at tap time, so it holds whatever the
					// load task has written there by then.
					creatdialog(planid, carnumber.getText().toString(),
							plandate);
				}
			});
		}
	}

	private void iniView() {
		driverphoto = (ImageView) findViewById(R.id.driverphoto);
		drivername = (TextView) findViewById(R.id.drivername);
		carnumber = (TextView) findViewById(R.id.carnumber);
		tvplandate = (TextView) findViewById(R.id.tvplandate);
		color_startPlace = (TextView) findViewById(R.id.color_startPlace);
		color_endPlace = (TextView) findViewById(R.id.color_endPlace);
		tvcarsort = (TextView) findViewById(R.id.tvcarsort);
		tvcarlength = (TextView) findViewById(R.id.tvcarlength);
		tvcarload = (TextView) findViewById(R.id.tvcarload);
		carphoto = (ImageView) findViewById(R.id.carphoto);
		btlx = (Button) findViewById(R.id.btlx);
		btyy = (Button) findViewById(R.id.btyy);
	}

	private void getInfo(String planid, String userphone) {
		// Example: plan id 42 gives server_url +
		// SearchCarService.do?method=getCarOutPlanInfo&planid=42; the id is not URL-encoded.
		String base_url = server_url + "SearchCarService.do?method=getCarOutPlanInfo&planid=" + planid;

		try {
			// The task gets every display view and both buttons, so what they show after loading
			// is set by the task.
			new GetCarOutPlanTask(this,driverphoto,drivername,carnumber,tvplandate,color_startPlace,color_endPlace,tvcarsort,tvcarlength,tvcarload,carphoto,btlx,btyy).execute(base_url);
		} catch (Exception ee){
			ee.printStackTrace(); 
		}
	}


	/**
	 * 拨号提示框
	 * 
	 */
	protected void creatdialog(final String userphone, final String drivername) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		b.setMessage(drivername);
		b.setTitle("电话联系");
		b.setPositiveButton("联系", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					// The call is logged before dialing, and if logging throws
					// UnsupportedEncodingException no call is placed; ACTION_CALL dials at once
					// and needs the CALL_PHONE permission.
					AddCallLog.addCallLog(supplyphone,supplyname,userphone,drivername);
					startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + userphone)));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		b.create().show();
	}

	/**
	 * 预约确认弹框
	 */
	protected void creatdialog(final String planid, final String carnumber,
			final String plandate) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage("您确定要向车号为" + carnumber + "的" + plandate + "号的出车计划推送货源吗?");
		b.setTitle("预约车辆");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					Intent i = new Intent(SearchCarOutInfoActivity.this,
							SelectGoodsPushToCarActivity.class);
					i.putExtra("planid", planid);
					// channelid comes from this activity's own intent, not from a parameter.
					i.putExtra("channelid", channelid);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		b.create().show();
	}
}
