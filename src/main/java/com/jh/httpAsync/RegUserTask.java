/*
 * Submits a registration request in the background while a progress dialog is shown, then reports
 * the outcome. The constructor opens the dialog, so it appears as soon as the task is created, and
 * onPostExecute dismisses it before anything else. A "done" value of "ok" opens a success alert
 * whose button closes the registration activity. Any other value and any parse error open a
 * failure alert that leaves the form open; a "001" network failure shows a toast instead.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.ResgisterActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

//用户注册
public class RegUserTask extends AsyncTask<String, Integer, String> {
	private ProgressDialog pd;
	private ResgisterActivity resgisterActivity; 
	
	public RegUserTask(ResgisterActivity context){
		this.resgisterActivity = context;
		// Because the dialog is shown in the constructor, the task must be created on the UI
		// thread.
		pd = ProgressDialog.show(resgisterActivity, null, "注册中，请稍后……"); 
    }
	@Override 
	protected String doInBackground(String...params) { 
		String key = params[0]; 
		String result = null;
		try {
			result = HttpResponseUtil.getResponse(key); 
		}catch(Exception ee){ee.printStackTrace();result="001";} 
		return result;
	}
	@Override 
	protected void onPostExecute(String tmp) { 
		try {
			pd.dismiss();
			if(tmp.equals("001")){
				Toast.makeText(resgisterActivity, "注册失败,请重新执行!", Toast.LENGTH_LONG).show();
			}else{
				JSONObject mJsonObject = new JSONObject(tmp); 
				String resultData = mJsonObject.getString("done");
				if(resultData.equals("ok")){
						//注册成功后提示，确定后关闭
					creatdialog("注册成功,赶快登录使用货通天下吧！","1"); 
				}else{
					creatdialog("注册失败,请重新注册!","0");
				}
			} 
		} catch (Exception ee) {
			ee.printStackTrace();
			creatdialog("注册失败,请重新注册!","0");
		}
	}
	/**
	 * A flag of "1" makes the button also finish the activity. Any other value only dismisses the
	 * dialog, which leaves the user on the form to retry.
	 */
	protected void creatdialog(String message,final String flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(resgisterActivity);
		builder.setMessage(message);
		builder.setTitle("提示");
		if(flag.equals("1")){
			builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resgisterActivity.finish();
					}
				}); 
		}else{
			builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}); 
		}
		builder.create().show();
	}
}
