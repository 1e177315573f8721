/*
 * Shows one order's details and lets the user act on it by sending order-service requests built
 * from a shared server address plus an order id. onCreate reads the saved phone and the server
 * address, then binds the views. Only when a network is available does it read the order id and
 * flag from the launching intent, request the order info and wire the done and cancel buttons.
 * Every request builds its URL the same way. It hands that URL to a fresh OrderInfoTask together
 * with all the detail views, the three buttons and the flag, so the task receives everything it
 * may fill in or change.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jh.httpAsync.OrderInfoTask;
import com.jh.util.CheckNetWork;

public class OrderInfoActivity extends Activity
{
	EditText tvStartPlace,tvEndPlace,tvPlanDate,tvOrderStatus;
	EditText tvGoodsUserPhone,tvGoodsAddress,tvGoodsName;
	ImageView tvGoodsPhoto;
	Button btSure,btCancel,btDone;
	SharedPreferences preferences;
	/**
	 * Order id from the intent extra "itemid"; it stays 0 when the extra is absent, and is then
	 * sent as orderid=0.
	 */
	int itemid = 0;
	String flag = null;
	String userphone = "";
	/**
	 * Base address taken from the application object; each request path is appended to it.
	 */
	public String server_url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_oroder_info);

		preferences = getSharedPreferences("goodsforsupply", Context.MODE_PRIVATE);
		userphone = preferences.getString("userphone","");
		server_url = ((LocationApplication)getApplication()).getSERVER_URL();
		iniView();
		// Without a network the intent extras are never read and no button gets a listener, so the
		// screen stays empty and inert.
		if(CheckNetWork.isConnectingToInternet( getApplicationContext()) == false)
		{
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}
		else
		{
			itemid = getIntent().getIntExtra("itemid", 0);
			flag = getIntent().getStringExtra("flag");
			try 
			{
				// Any exception thrown while starting the lookup is only printed; the listeners
				// below are still attached afterwards.
				getOrderInfo(itemid,flag);
			} 
			catch (Exception ee) 
			{
				ee.printStackTrace();
			}

			btDone.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					driverDone(itemid);
				}
			});
			
			btCancel.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0) 
				{
					cancelOrder(itemid);
				}
			});
		}
	}
	
	private void iniView()
	{
		tvStartPlace = (EditText) findViewById(R.id.tvStartPlace);
		tvEndPlace = (EditText) findViewById(R.id.tvEndPlace);
		tvPlanDate = (EditText) findViewById(R.id.tvPlanDate);

		tvGoodsUserPhone = (EditText) findViewById(R.id.tvGoodsUserPhone);
		tvGoodsAddress = (EditText) findViewById(R.id.tvGoodsAddress);
		tvOrderStatus = (EditText) findViewById(R.id.tvOrderStatus);
		tvGoodsName = (EditText) findViewById(R.id.tvGoodsName);
		
		tvGoodsPhoto = (ImageView) findViewById(R.id.tvGoodsPhoto);
		
		btSure = (Button) findViewById(R.id.btSure);
		btCancel = (Button) findViewById(R.id.btCancel);
		btDone = (Button) findViewById(R.id.btDone);
	}
	//根据订单ID 查询订单信息
	private void getOrderInfo(int orderid,String flag)
	{
		// The action path is appended straight to server_url with no separator added, so
		// server_url must already end where the path starts; for order 42 the result is server_url
		// followed by OrderManagerService.do?method=getOrderInfo&orderid=42.
		String base_url = server_url;
		base_url +="OrderManagerService.do?method=getOrderInfo&orderid="+orderid;
		try 
		{
			// A new task object is made for each request rather than reusing one, and it gets the
			// same flag the activity received.
			new OrderInfoTask(this,tvStartPlace,tvEndPlace,tvPlanDate,tvGoodsUserPhone,tvGoodsAddress,tvOrderStatus,tvGoodsName
					,tvGoodsPhoto,btSure,btCancel,btDone,flag).execute(base_url);
		}
		catch (Exception ee) 
		{
			ee.printStackTrace();
		}
	}
	//司机点击完成订单按钮
	private void driverDone(int orderid)
	{
		String base_url = server_url;
		base_url +="OrderManagerService.do?method=driverIsDone&orderid="+orderid;
		try 
		{
			new OrderInfoTask(this,tvStartPlace,tvEndPlace,tvPlanDate,tvGoodsUserPhone,tvGoodsAddress,tvOrderStatus,tvGoodsName
					,tvGoodsPhoto,btSure,btCancel,btDone,flag).execute(base_url);
		}
		catch (Exception ee) 
		{
			ee.printStackTrace();
		}
	}
	
	//根据订单ID 取消订单
	private void cancelOrder(int orderid)
	{
		String base_url = server_url;
		base_url +="OrderManagerService.do?method=cancelOrder&orderid="+orderid;
		try 
		{
			new OrderInfoTask(this,tvStartPlace,tvEndPlace,tvPlanDate,tvGoodsUserPhone,tvGoodsAddress,tvOrderStatus,tvGoodsName
					,tvGoodsPhoto,btSure,btCancel,btDone,flag).execute(base_url);
		}
		catch (Exception ee) 
		{
			ee.printStackTrace();
		}
	}
	//根据订单ID 确认接单
	private void sureOrder(int orderid)
	{
		String base_url = server_url;
		base_url +="OrderManagerService.do?method=sureOrder&orderid="+orderid;
		try 
		{
			new OrderInfoTask(this,tvStartPlace,tvEndPlace,tvPlanDate,tvGoodsUserPhone,tvGoodsAddress,tvOrderStatus,tvGoodsName
					,tvGoodsPhoto,btSure,btCancel,btDone,flag).execute(base_url);
		}
		catch (Exception ee) 
		{
			ee.printStackTrace();
		}
	}
}
