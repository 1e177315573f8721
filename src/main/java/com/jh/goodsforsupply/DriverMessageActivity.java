/*
 * Shows and edits the driver's profile. On creation it reads the phone from preferences and starts
 * GetUserInfoTask to fill the name, photo and address views. Name and address edits go through
 * ModifyUserNameActivity, with flag "1" and request code 100 for the name, or flag "2" and 101 for
 * the address; the edited text comes back under "helloworld". A photo picked through
 * SelectPicActivity is shown and uploaded at once. The upload-progress callbacks are redeclared
 * with empty bodies, so progress is ignored.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jh.httpAsync.GetUserInfoTask;
import com.jh.httpAsync.UploadImageTask;
import com.jh.httpAsync.UploadUtil;
import com.jh.util.CheckNetWork;

/**
 * 司机信息
 */
public class DriverMessageActivity extends FatherActivity implements UploadUtil.OnUploadProcessListener {
	public static final int TO_SELECT_PHOTO = 3;
	public static final int TO_SELECT_PHOTOLicence = 4;   //调用者
	private static String requestURL = "";
	public ImageView tvuserphoto;
	EditText tvuserphone, tvusername, tvaddress;
	LinearLayout lay_username, lay_address;
	LinearLayout ll_userphoto, ll_licence;
	SharedPreferences preferences;
	String userphone = "";// 用户信息userphone
	String str_username = "";
	String server_url = "";// 服务器url地址
	private int REQUEST_CODE = 99;
	private final String avatorpath = Environment.getExternalStorageDirectory()
			+ "/DCIM/Camera/";
	private String sheariamgepath = "";
	private String photographpath = "";
	private String picPath = null;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件响应
	protected static final int TO_UPLOAD_FILE = 1; // 上传文件
	private static final int UPLOAD_INIT_PROCESS = 4; // 上传初始化
	private static final int UPLOAD_IN_PROCESS = 5; // 上传中
	// 以下是用于处理头像显示和上传的
	private static final int IMAGE_REQUEST_CODE = 6; // 本地
	private static final int CAMERA_REQUEST_CODE = 7; // 相机
	private static final int RESULT_REQUEST_CODE = 8; // 剪裁
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_driver_message);
		preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
		// userphone must be read before iniView, which writes it into tvuserphone.
		userphone = preferences.getString("userphone", "");

		LocationApplication _locationApplication = (LocationApplication) getApplication();
		server_url = _locationApplication.getSERVER_URL();
		requestURL = server_url + "uploadImage.do";
		iniView();

		if (!CheckNetWork.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\uff01", Toast.LENGTH_LONG).show();
		}
		getValue();

		// final lets the anonymous photo click handler below capture this Intent.
		final Intent intent = new Intent(this, SelectPicActivity.class);
		lay_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 向ModifyUserNameActivity传值
				str_username = tvusername.getText().toString();
				Intent i = new Intent(DriverMessageActivity.this,
						ModifyUserNameActivity.class);
				i.putExtra("username", str_username);
				i.putExtra("flag", "1");
				startActivityForResult(i, 100);
			}
		});
		lay_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 向ModifyUserNameActivity传值
				str_username = tvaddress.getText().toString();
				Intent i = new Intent(DriverMessageActivity.this,
						ModifyUserNameActivity.class);
				i.putExtra("username", str_username);
				i.putExtra("flag", "2");
				startActivityForResult(i, 101);
			}
		});
		ll_userphoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(intent, TO_SELECT_PHOTO);
			}
		});

	}

	// 获取用户信息
	public void getValue() {
		String base_url = server_url
				+ "UserSupplyService.do?method=getSupplyInfo&UserPhone="
				+ userphone;
		try {
			new GetUserInfoTask(this, tvusername, tvuserphoto, tvaddress)
					.execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();

		}
	}

	private void iniView() {
		tvuserphone = (EditText) findViewById(R.id.tvuserphone);
		tvuserphone.setText(userphone);
		lay_username = (LinearLayout) findViewById(R.id.lay_username);
		tvusername = (EditText) findViewById(R.id.tvusername);
		tvuserphoto = (ImageView) findViewById(R.id.tvuserphoto);
		tvaddress = (EditText) findViewById(R.id.tvaddress);
		ll_userphoto = (LinearLayout) findViewById(R.id.ll_userphoto);
		ll_licence = (LinearLayout) findViewById(R.id.ll_licence);
		lay_address = (LinearLayout) findViewById(R.id.lay_address);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 100 and 101 both read the same "helloworld" extra and differ only in which
		// field receives it.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String val = extras.getString("helloworld");
			tvusername.setText(val);
		}
		if (requestCode == 101 && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String val = extras.getString("helloworld");
			tvaddress.setText(val);
		}
		// TO_SELECT_PHOTO is 3, so it cannot clash with 100 or 101. Only the picker result reaches
		// this branch.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			picPath = data.getStringExtra("photo_path");

			Bitmap bm = BitmapFactory.decodeFile(picPath);
			tvuserphoto.setImageBitmap(bm);
			// The upload URL carries the phone unencoded. picPath is set above before uploadImage
			// reads it.
			String base_url = server_url
					+ "UserSupplyService.do?method=setUserPhoto&userphone="
					+ userphone;
			uploadImage(base_url);
		}
	}

	/**
	 * 图片上传调一步任务类
	 */
	private void uploadImage(String base_url) {
		try {
			new UploadImageTask(this, picPath).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();

		}
	}
}
