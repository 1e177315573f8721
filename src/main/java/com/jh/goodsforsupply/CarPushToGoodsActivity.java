/*
 * Shows the details of a vehicle that was pushed to a goods plan. onCreate binds the views and
 * reads the server address from the application object. It then parses the "planid" extra as JSON
 * to get the goods plan id and the car plan id, and starts CarPushToGoodsTask with a query URL
 * built from them. The task receives this activity itself, and the public view fields are left for
 * it to reach.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.httpAsync.CarPushToGoodsTask;
import com.jh.util.CheckNetWork;

import org.json.JSONObject;

public class CarPushToGoodsActivity extends Activity {
	public TextView carnumber;
	public TextView drivername;
	public TextView tvplandate;
	public TextView color_startPlace;
	public TextView color_endPlace;
	public TextView tvcarsort;
	public TextView tvcarlength;
	public TextView tvcarload;
	public Button btyy;
	public Button btlx;
	public ImageView carphoto;
	public ImageView driverphoto;
	public SharedPreferences preferences;
	
	public String goodsplanid="";//货主货物计划id
	public String carplanid="";//车主车辆计划id
	public String server_url="";//服务器url地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_car_push_to_goods);
		preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
		iniView();
		
		
		// The network check only warns. Building the URL and starting the request still happen
		// with no connection.
		if(!CheckNetWork.isConnectingToInternet(getApplicationContext()))
		{
			Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\uff01", Toast.LENGTH_LONG).show();
		}
		
		LocationApplication _locationApplication = (LocationApplication)getApplication();
		server_url=_locationApplication.getSERVER_URL();
		
		try {
			// If the extra is missing or is not valid JSON, the exception is caught and both ids
			// stay "". If only "carplanid" is missing, goodsplanid keeps the value it has already
			// read. In both cases getInfo still runs.
			JSONObject mJsonObject = new JSONObject(getIntent().getStringExtra("planid"));				
			goodsplanid = mJsonObject.getString("goodsplanid");
			carplanid = mJsonObject.getString("carplanid");
			
		} catch (Exception ee) {
			ee.printStackTrace();

		}
		
		
		//调用获取推送车辆详细信息的异步请求
		getInfo();
	}
	
	
	private void iniView()
	{
		driverphoto=(ImageView)findViewById(R.id.driverphoto);	
		drivername=(TextView)findViewById(R.id.drivername);	
		carnumber=(TextView)findViewById(R.id.carnumber);	
		tvplandate=(TextView)findViewById(R.id.tvplandate);	
		color_startPlace=(TextView)findViewById(R.id.color_startPlace);	
		color_endPlace=(TextView)findViewById(R.id.color_endPlace);	
		tvcarsort=(TextView)findViewById(R.id.tvcarsort);	
		tvcarlength=(TextView)findViewById(R.id.tvcarlength);	
		tvcarload=(TextView)findViewById(R.id.tvcarload);	
		carphoto=(ImageView)findViewById(R.id.carphoto);	
		btlx=(Button)findViewById(R.id.btlx);	
		btyy=(Button)findViewById(R.id.btyy);	
	}
	
	/**
	 * 获取推送车辆详细信息的异步请求
	 */
	private void getInfo()
	{
		// The car plan id is sent as the "planid" parameter. For example, carplanid "7" and
		// goodsplanid "3" give "...&planid=7&goodsplanid=3". Neither value is URL-encoded.
		String base_url=server_url+"SearchCarService.do?method=getPushCarOutPlanInfo&planid="+this.carplanid+"&goodsplanid="+this.goodsplanid;
		try {
    		new CarPushToGoodsTask(this).execute(base_url);    
    	}
    	catch(  Exception   ee){   
    		ee.printStackTrace();
            
    	} 
	}
	
}
