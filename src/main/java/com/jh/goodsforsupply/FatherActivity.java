/*
 * Base activity for screens that upload files. On creation it shows a long toast when no
 * connection is found. It also implements the upload-progress listener with empty methods, so
 * subclasses inherit no-op callbacks and override only those they need.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.jh.httpAsync.UploadUtil;
import com.jh.util.CheckNetWork;

/**
 * 继承activit的一些公用方法
 */
public class FatherActivity extends Activity implements UploadUtil.OnUploadProcessListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This is only a warning. Subclasses still continue their own onCreate after it.
		if(!CheckNetWork.isConnectingToInternet(getApplicationContext()))
	    {
	    	Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\uff01", Toast.LENGTH_LONG).show();
	    }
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
	
}
