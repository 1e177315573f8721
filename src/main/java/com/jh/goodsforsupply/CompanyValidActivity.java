/*
 * Runs the company verification screen. Each of three layout rows opens SelectPicActivity with its
 * own request code. onActivityResult uses that code to pick which ImageView shows the chosen file
 * and which UserSupplyService method receives the upload, and the upload starts as soon as a
 * picture comes back. The submit button checks that a name was typed, encodes it, and sends a
 * separate verify request through ValidUserInfoTask. The user phone used in every URL is read from
 * the "goodsforsupply" preferences.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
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

/**
 * 企业认证
 */
public class CompanyValidActivity extends FatherActivity {
	EditText tvusername;//用户名
	ImageView tvyyzh,tvzzjhdm,tvswdj;//各种图片
	Button btSumbit;//提交 
	LinearLayout ll_yyzh,ll_zzjhdm,ll_swdj;
	/**
	 * The three request codes 3, 4 and 5 are the only thing that tells onActivityResult which
	 * document a returned picture belongs to. They must stay distinct.
	 */
	public static final int TO_SELECT_PHOTO = 3;   //调用者
	public static final int TO_SELECT_PHOTOLicence = 4;   //调用者
	public static final int TO_SELECT_PHOTOTax = 5;   //调用者
	public String server_url="";//服务器地址
	SharedPreferences preferences;
	public String userphone="";
	String v_username="";
	
	/**
	 * Holds the path of the most recently chosen picture. onActivityResult sets it before calling
	 * uploadImage, which reads it, so the upload always sends the picture just picked.
	 */
	private String picPath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_company_valid);
		
		/***************************************************************************************服务器地址***************************************************************/
		LocationApplication _locationApplication = (LocationApplication)getApplication();
		server_url=_locationApplication.getSERVER_URL();
		
		//获取手机号码
  		preferences = getSharedPreferences("goodsforsupply", MODE_PRIVATE);
  		// The phone number is the one login stored in the "goodsforsupply" preferences file.
  		userphone = preferences.getString("userphone", "");
		
		// One Intent is shared by all three click handlers. Only the request code passed with it
		// differs.
		Intent intent=new Intent(this, SelectPicActivity.class);
		
		iniView();
		
		
	    if(!CheckNetWork.isConnectingToInternet(getApplicationContext()))
	    {
	    	Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\uff01", Toast.LENGTH_LONG).show();
	    }
	    
	    ll_yyzh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(intent, TO_SELECT_PHOTO);
			}
		});
	    
	    ll_zzjhdm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(intent, TO_SELECT_PHOTOLicence);
			}
		});
	    
	    ll_swdj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(intent, TO_SELECT_PHOTOTax);
			}
		});
	    
	    // submit declares UnsupportedEncodingException from URLEncoder. It is caught here, so an
	    // unsupported charset only prints a stack trace and sends nothing.
	    btSumbit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					submit();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	    
	}
	
	private void iniView() {
		tvusername = (EditText)findViewById(R.id.tvusername);
		tvyyzh = (ImageView)findViewById(R.id.tvyyzh);
		tvzzjhdm = (ImageView)findViewById(R.id.tvzzjhdm);
		tvswdj = (ImageView)findViewById(R.id.tvswdj);
		btSumbit = (Button)findViewById(R.id.btSumbit);
		ll_yyzh = (LinearLayout)findViewById(R.id.ll_yyzh);
		ll_zzjhdm = (LinearLayout)findViewById(R.id.ll_zzjhdm);
		ll_swdj = (LinearLayout)findViewById(R.id.ll_swdj);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
 
        // The result code is checked first, so a cancelled picker leaves the image and the server
        // unchanged. For example, requestCode 4 with RESULT_OK falls through to the organ-code
        // branch.
        if(resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
            picPath = data.getStringExtra("photo_path");
 
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the
            // ImageView is then cleared. The upload below runs anyway.
            Bitmap bm = BitmapFactory.decodeFile(picPath);
            tvyyzh.setImageBitmap(bm);
            
            // userphone is appended without encoding. Only the endpoint method name differs
            // between the three branches.
            String base_url=server_url+"UserSupplyService.do?method=setUserBusinessLicense&userphone="+userphone;
    		uploadImage(base_url);
        }
        if(resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTOLicence) {
            picPath = data.getStringExtra("photo_path");
 
            Bitmap bm = BitmapFactory.decodeFile(picPath);
            tvzzjhdm.setImageBitmap(bm);            
            
            String base_url=server_url+"UserSupplyService.do?method=setUserOrganCode&userphone="+userphone;
    		uploadImage(base_url);
        }
        
        if(resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTOTax) {
            picPath = data.getStringExtra("photo_path");
 
            Bitmap bm = BitmapFactory.decodeFile(picPath);
            tvswdj.setImageBitmap(bm);
            
            String base_url=server_url+"UserSupplyService.do?method=setUserTaxRegister&userphone="+userphone;
    		uploadImage(base_url);
        }
    }
	
	/**
     * 图片上传调一步任务类
     */
    private void uploadImage(String base_url)
    {   
    	try {
    		// UploadImageTask gets the path at construction time, so a later pick cannot change an
    		// upload that has already started.
    		new UploadImageTask(this,picPath).execute(base_url);    
    	}
    	catch(  Exception   ee){   
    		ee.printStackTrace();
            
    	} 
    }
    
    private void submit() throws UnsupportedEncodingException {
    	// validate
    	 if(tvusername.getText().length()==0)
 		 {
 			 Toast.makeText(this, "\u8bf7\u8f93\u5165\u540d\u5b57\uff01", Toast.LENGTH_SHORT).show();
 			 return;
 		 }
    	 // The name is percent-encoded as GB2312 bytes rather than UTF-8, so the server has to
    	 // decode with the same charset. A space becomes "+".
    	 v_username = URLEncoder.encode(tvusername.getText().toString(), "gb2312");
    	 String base_url=server_url+"UserSupplyService.do?method=setUserInfoVerify&userphone="+userphone+"&username="+v_username;
    	 try {
     		new ValidUserInfoTask(this).execute(base_url);    
     	 }
     	 catch(  Exception   ee){   
     		ee.printStackTrace();
             
     	 } 
	}
}
