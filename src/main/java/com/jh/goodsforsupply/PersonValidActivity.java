/*
 * Lets the user verify their identity in two ways: picking an image uploads it at once as the
 * identity card, and submitting sends the entered name. onCreate reads the server address and the
 * saved phone, which both requests key on. It sets the click listeners only when a network is
 * available. The image picker is started with request code TO_SELECT_PHOTO, and onActivityResult
 * matches that code to show the chosen file and start the upload.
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
import android.widget.Toast;

import com.jh.httpAsync.UploadImageTask;
import com.jh.httpAsync.ValidUserInfoTask;
import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonValidActivity extends FatherActivity
{
	public SharedPreferences preferences;
	public String server_url = "";
	public String userphone = "";
	EditText tvusername;
	ImageView tvdrivinglicence;
	LinearLayout ll_licence;
	Button btSumbit;
	String v_username = "";
	private String picPath = null; 
	/**
	 * Request code shared by startActivityForResult and the check in onActivityResult; results
	 * with other codes are ignored.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_valid);
		server_url = ((LocationApplication)getApplication()).getSERVER_URL();
		preferences = getSharedPreferences("goodsforsupply", Context.MODE_PRIVATE);
		userphone = preferences.getString("userphone","");
		final Intent intent = new Intent(this,SelectPicActivity.class);
		iniView();
		if(CheckNetWork.isConnectingToInternet( getApplicationContext()) == false)
		{
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}
		else
		{
			ll_licence.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					startActivityForResult(intent,TO_SELECT_PHOTO);
				}
			});
			btSumbit.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					try 
					{
						submit();
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private void iniView()
	{
		tvusername = (EditText)findViewById(R.id.tvusername);
		tvdrivinglicence = (ImageView)findViewById(R.id.tvdrivinglicence);
		ll_licence = (LinearLayout)findViewById(R.id.ll_licence);
		btSumbit = (Button)findViewById(R.id.btSumbit);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode==TO_SELECT_PHOTO)
		{
			//获取图片路径，显示图片
			picPath = data.getStringExtra( "photo_path" );
			// BitmapFactory.decodeFile returns null when the path cannot be decoded, which leaves
			// the image view empty, but the upload below still runs with that path.
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			tvdrivinglicence.setImageBitmap(bm);
			String base_url = server_url;
			// The phone number is appended as stored, without URL encoding.
			base_url += "UserSupplyService.do?method=setUserIdentityCard&userphone="+userphone;
			uploadImage(base_url);
		}
	}
	
	private void uploadImage(String base_url)
	{
		try 
		{
			new UploadImageTask(this,picPath).execute(base_url);
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}
	}
	
	private void submit() throws UnsupportedEncodingException
	{
		// An empty name only shows a toast; no request is sent.
		if(tvusername.getText().length() == 0)
		{
			Toast.makeText(this, "请输入名字！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The name is percent-encoded from its GB2312 bytes, so each Chinese character, two
			// bytes in GB2312, becomes two %XX groups; an unsupported charset throws, and the
			// submit listener catches and prints it.
			v_username = URLEncoder.encode(tvusername.getText().toString(), "gb2312");
			String base_url = server_url;
			base_url += "UserSupplyService.do?method=setPersonInfoVerify&userphone="+userphone+"&username="+v_username;
			try 
			{
				new ValidUserInfoTask(this).execute(base_url);
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}
		
	}
}
