/*
 * Sends a password-reset request in the background behind a progress dialog and reports the
 * result. The constructor shows the dialog, so the task must be created on the UI thread, and
 * onPostExecute dismisses it first. A resultCode of "0" or a "001" network failure shows a failure
 * toast and keeps the screen open. Any other code opens an alert whose button closes
 * ResetPasswordActivity. Parse errors are only printed.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.ResetPasswordActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

//用户-重置密码
public class ResetUserPwdTask extends AsyncTask<String, Integer, String> {
	private ProgressDialog pd;
	private ResetPasswordActivity resetPasswordActivity; 
	
	public ResetUserPwdTask(ResetPasswordActivity context){
		this.resetPasswordActivity = context;
		pd = ProgressDialog.show(resetPasswordActivity, null, "密码重置中，请稍后……"); 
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
				Toast.makeText(resetPasswordActivity, "重置密码失败！", Toast.LENGTH_LONG).show();
			}else{
				JSONObject mJsonObject = new JSONObject(tmp); 
				String resultData = mJsonObject.getString("resultCode");
				// Only "0" is treated as failure, so any other resultCode, expected or not, is
				// reported as a successful reset.
				if(resultData.equals("0")){
					Toast.makeText(resetPasswordActivity, "重置密码失败!", Toast.LENGTH_LONG).show();
					
				}else{
					creatdialog_dl("重置密码成功！");
				}
			} 
		} catch (Exception ee) { ee.printStackTrace(); }	
	}
	//创建确定弹出框
	protected void creatdialog_dl(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(resetPasswordActivity);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				// The activity closes only after the user confirms, so the success message stays
				// readable until then.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					resetPasswordActivity.finish();
				}
			});
		builder.create().show();
	}
}
