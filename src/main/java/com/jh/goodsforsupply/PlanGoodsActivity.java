/*
 * First step of creating a shipment plan: collects the start place, end place and departure date,
 * then forwards them to PlanGoodsNextActivity. Both place fields open ProvinceActivity and tell
 * the answers apart by request code, 100 for start and 101 for end. The date comes from a
 * SelectBirthday popup. Listeners are attached only when a network is available, so offline no
 * field or button responds.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlanGoodsActivity extends Activity
{
	private TextView tvStartPlace;
	private TextView tvPlanDate;
	private TextView tvEndPlace;
	private Button btSave;
	
	/**
	 * Value of the launching intent's "flag" extra, passed on unchanged to the next step.
	 */
	public String flag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plan_goods);
		flag = getIntent().getStringExtra("flag");
		final Intent i=new Intent(this,ProvinceActivity.class);
		iniView();
		if(CheckNetWork.isConnectingToInternet( getApplicationContext()) == false)
		{
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}
		else
		{
			tvStartPlace.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0) 
				{
					// The same intent object is reused for both place pickers; only the request
					// code says which field the result belongs to.
					startActivityForResult(i,100);
				}
			});
			tvEndPlace.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					startActivityForResult(i,101);
				}
			});
			tvPlanDate.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					SelectBirthday birth = new SelectBirthday(PlanGoodsActivity.this);
					// The popup is anchored to the bottom of the view with id root.
					birth.showAtLocation( findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				}
			});
			btSave.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					try
					{
						addGoodsOutPlan();
					}
					catch (UnsupportedEncodingException e) 
					{
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private void addGoodsOutPlan() throws UnsupportedEncodingException
	{
		// Fields are checked in the order start, end, date; the first empty one shows a toast and
		// stops, so with start filled and end empty only the end message appears and nothing is
		// launched.
		if(tvStartPlace.getText().length() == 0)
		{
			Toast.makeText(this, "始发地不能为空！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Values are GB2312 percent-encoded here, before being passed on, so the next activity
			// receives encoded text and places it in its request URL as is.
			String startplace = URLEncoder.encode(tvStartPlace.getText().toString(), "gb2312");
			if(tvEndPlace.getText().length() == 0)
			{
				Toast.makeText(this, "目的地不能为空！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				String endplace = URLEncoder.encode(tvEndPlace.getText().toString(), "gb2312");
				if(tvPlanDate.getText().length() == 0)
				{
					Toast.makeText(this, "发车日期不能为空", Toast.LENGTH_SHORT).show();	
				}
				else
				{
					String plandate = URLEncoder.encode(tvPlanDate.getText().toString(), "gb2312");
					//传参，跳转到 PlanGoodsNextActivity  页面
					Intent i = new Intent(PlanGoodsActivity.this,PlanGoodsNextActivity.class);
					i.putExtra("startplace", startplace);
					i.putExtra("endplace", endplace);
					i.putExtra("plandate", plandate);
					i.putExtra("flag", flag);
					startActivity(i);
				}
			}
		}
	}
	
	private void iniView()
	{
		tvStartPlace = (TextView) findViewById(R.id.tvStartPlace);
		tvEndPlace = (TextView) findViewById(R.id.tvendPlace);
		tvPlanDate = (TextView) findViewById(R.id.tvplanDate);
		btSave = (Button) findViewById(R.id.btSave);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100 && resultCode==RESULT_OK)
		{
			// Pickers return their choice under the extra key "helloworld".
			String val=data.getExtras().getString("helloworld");
			tvStartPlace.setText(val);
		}
		if(requestCode==101 && resultCode==RESULT_OK)
		{
			String val=data.getExtras().getString("helloworld");
			tvEndPlace.setText(val);
		}
		if(requestCode==102 && resultCode==RESULT_OK)
		{
			data.getExtras().getString("helloworld");
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
}
