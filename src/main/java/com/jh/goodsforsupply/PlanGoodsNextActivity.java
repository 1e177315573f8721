/*
 * Second step of creating a shipment plan: gathers goods details and submits the whole plan to the
 * goods-out-plan service. The route and date come already encoded from the intent. The contact
 * name, address and default phone come from the "goodsforsupply" preferences. Goods type, vehicle
 * type and vehicle length are filled by picker activities through request codes 100 to 102, and
 * request code 3 returns a photo path that is decoded and shown. Either the save button or tvfb
 * runs the same validation and, if it passes, builds one GET URL and hands it to
 * AddGoodsOutPlanTask.
 */
package com.jh.goodsforsupply;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.httpAsync.AddGoodsOutPlanTask;
import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlanGoodsNextActivity extends FatherActivity
{
	private EditText tvsupplyphone;
	private TextView tvgoodsname;
	private EditText tvweight;
	private TextView tvcarsort;
	private TextView tvfb;
	private TextView tvcarlength;
	private TextView tvcamera;
	private EditText tvbeizhu;
	private Button btSaveNext;
	private ImageView goodsphoto;
	private LinearLayout ll_gooodsphoto;
	private String supplyPhone = "";
	private String supplyname = "";
	private String supplyaddress = "";
	private String startplace = "";
	private String endplace = "";
	private String plandate = "";
	public String flag = "";
	public String picPath = "";
	public String server_url = "";
	SharedPreferences preferences;
	/**
	 * Request code for SelectPicActivity, checked in onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plan_goods_next);
		preferences = getSharedPreferences("goodsforsupply", Context.MODE_PRIVATE);
		// Missing preference values fall back to empty strings, which encode to empty URL
		// parameters such as personname=.
		supplyPhone = preferences.getString("userphone","");
		supplyname = preferences.getString("username","");
		supplyaddress = preferences.getString("address","");
		Intent _intent = getIntent();
		// These three extras were encoded by the first step and are used without re-encoding.
		startplace = _intent.getStringExtra("startplace");
		endplace = _intent.getStringExtra("endplace");
		plandate = _intent.getStringExtra("plandate");
		final Intent intent = new Intent(this,SelectPicActivity.class);
		server_url = ((LocationApplication)getApplication()).getSERVER_URL();
		flag = _intent.getStringExtra("flag");
		// iniView runs after supplyPhone is read because it copies that phone into the editable
		// phone field.
		iniView();
		if(CheckNetWork.isConnectingToInternet( getApplicationContext()) == false)
		{
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}
		else
		{
			tvcarsort.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(PlanGoodsNextActivity.this,SelectCarSortActivity.class);
					startActivityForResult(i,100);
				}
			});
			tvcarlength.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(PlanGoodsNextActivity.this,SelectCarLengthActivity.class);
					startActivityForResult(i,101);
				}
			});
			tvgoodsname.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(PlanGoodsNextActivity.this,SelectGoodsSortActivity.class);
					startActivityForResult(i,102);
				}
			});
			btSaveNext.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					try
					{
						addGoodsOutPlan();
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			});
			// tvfb triggers exactly the same submit path as the save button.
			tvfb.setOnClickListener(new OnClickListener()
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
			ll_gooodsphoto.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					startActivityForResult(intent,TO_SELECT_PHOTO);
				}
			});
		}
	}

	private void iniView()
	{
		tvsupplyphone = (EditText) findViewById(R.id.tvsupplyphone);
		tvgoodsname =(TextView) findViewById(R.id.tvgoodsname);
		tvweight = (EditText) findViewById(R.id.tvweight);
		tvcarsort = (TextView) findViewById(R.id.tvcarsort);
		tvfb = (TextView) findViewById(R.id.tvfb);
		tvcarlength = (TextView) findViewById(R.id.tvcarlength);
		tvcamera = (TextView) findViewById(R.id.tvcamera);
		tvbeizhu = (EditText) findViewById(R.id.tvbeizhu);
		goodsphoto = (ImageView) findViewById(R.id.goodsphoto);
		btSaveNext = (Button) findViewById(R.id.btSaveNext);
		ll_gooodsphoto = (LinearLayout) findViewById(R.id.ll_gooodsphoto);
		
		// The user may edit this prefilled phone; the text in the field, not the stored value, is
		// what gets submitted.
		tvsupplyphone.setText(supplyPhone);
	}
	//添加发货计划至服务器
	private void addGoodsOutPlan() throws UnsupportedEncodingException
	{
		// Required fields are checked in the order phone, goods type, weight, vehicle type,
		// vehicle length; the first empty one shows a toast and nothing is sent. Remarks are
		// optional.
		if(tvsupplyphone.getText().length() == 0)
		{
			Toast.makeText(this, "发货电话不能为空！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(tvgoodsname.getText().length() == 0)
			{
				Toast.makeText(this, "发货类型不能为空！", Toast.LENGTH_SHORT).show();	
			}
			else
			{
				String goodsname = URLEncoder.encode(tvgoodsname.getText().toString(), "gb2312");
				if(tvweight.getText().length() == 0)
				{
					Toast.makeText(this, "重量不能为空！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String weight = URLEncoder.encode(tvweight.getText().toString(), "gb2312");
					if(tvcarsort.getText().length() == 0)
					{
						Toast.makeText(this, "车型不能为空！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						String carsort = URLEncoder.encode(tvcarsort.getText().toString(), "gb2312");
						if(tvcarlength.getText().length() == 0)
						{
							Toast.makeText(this, "车长不能为空！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							String carlength = URLEncoder.encode(tvcarlength.getText().toString(), "gb2312");
							String beizhu = "";
							// An empty remarks field leaves beizhu as an empty string, so the URL
							// carries beizhu= with no value.
							if(tvbeizhu.getText().length() == 0)
							{
								
							}
							else
							{
								beizhu = URLEncoder.encode(tvbeizhu.getText().toString(), "gb2312");
							}
							String base_url = server_url;
							// Every value entered on this screen or read from preferences is
							// GB2312 percent-encoded before concatenation, while startplace,
							// endplace and plandate are inserted as received because they arrived
							// encoded; plandate is sent under the name gooddate.
							base_url += "GoodsOutPlanService.do?method=addGoodsOutPlan&gooddate="+plandate+"&startplace="+startplace+"&endplace="+endplace+"&goodsname="+goodsname+"&beizhu="+beizhu+"&personname="+URLEncoder.encode(supplyname, "gb2312")+"&personphone="+URLEncoder.encode(tvsupplyphone.getText().toString(), "gb2312")+"&personaddress="+URLEncoder.encode(supplyaddress, "gb2312")+"&weight="+weight+"&carsort="+carsort+"&carlength="+carlength;
							try 
							{
								// The task also receives the encoded route, date, vehicle type and
								// vehicle length alongside the URL.
								new AddGoodsOutPlanTask(this,startplace,endplace,plandate,carsort,carlength).execute(base_url);
							}
							catch (Exception ee)
							{
								ee.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results arrive under the extra key "helloworld": 100 fills vehicle type, 101
		// vehicle length and 102 goods type.
		if(requestCode==100 && resultCode==RESULT_OK)
		{
			String val=data.getExtras().getString("helloworld");
			tvcarsort.setText(val);
		}
		if(requestCode==101 && resultCode==RESULT_OK)
		{
			String val=data.getExtras().getString("helloworld");
			tvcarlength.setText(val);
		}
		if(requestCode==102 && resultCode==RESULT_OK)
		{
			String val=data.getExtras().getString("helloworld");
			tvgoodsname.setText(val);
		}
		if(resultCode == RESULT_OK && requestCode==TO_SELECT_PHOTO)
		{
			//获取图片路径，显示图片
			picPath = data.getStringExtra( "photo_path" );
			// A path that cannot be decoded yields a null bitmap, which clears the preview.
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			goodsphoto.setImageBitmap(bm);
		}
	}
}
