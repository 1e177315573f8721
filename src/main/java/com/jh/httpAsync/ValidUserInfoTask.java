/*
 * Submits the user's details for verification and reports the server's resultCode on the calling
 * activity. A failed fetch, marked "001" by doInBackground, shows a toast and finishes the
 * activity. Codes "0" and "01" to "04" show toasts naming the problem. Code "1" stores isvalid as
 * "2" in the goodsforsupply preferences, then shows a dialog that finishes the activity when
 * confirmed. A progress dialog is shown from construction and is dismissed first thing in
 * onPostExecute.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.FatherActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

public class ValidUserInfoTask extends AsyncTask<String, Integer, String> {
	private FatherActivity fatherActivity = null; // 传值Activity

	
	SharedPreferences preferences;
	private ProgressDialog pd;

	/*
	 * 构造函数
	 */
	public ValidUserInfoTask(FatherActivity context) {
		this.fatherActivity = context;
		 pd = ProgressDialog.show(fatherActivity, null, "提交审核中，请稍后……");
	}

	@Override
	protected String doInBackground(String... params) {

		String key = params[0];
		String response = null;
		try {
			response = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			response = "001";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			pd.dismiss();
			if (result.equals("001")) {
				// Unlike a resultCode of "0", a failed fetch also closes the activity.
				Toast.makeText(fatherActivity, "提交失败，请检查网络连接是否连接!", Toast.LENGTH_LONG).show();
				fatherActivity.finish();
			} else {

				// 将JSON格式的字符串转为JSONObject对象
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				if (resultData.equals("0")) {
					Toast.makeText(fatherActivity, "提交失败，请检查网络连接是否连接!",
							Toast.LENGTH_LONG).show();
				} else if (resultData.equals("1")) {
					preferences = fatherActivity.getSharedPreferences(
							"goodsforsupply", Context.MODE_PRIVATE);
					// The status is committed before the dialog appears, so it is saved even if
					// the user never presses the button.
					preferences.edit().putString("isvalid", "2").commit();
					creatdialog("审核成功！");	
				}
				else if (resultData.equals("01")) {
					// Codes "01" to "04" each name one document that has not been uploaded; any
					// code not listed here shows nothing.
					Toast.makeText(fatherActivity, "企业营业执照未上传!",
							Toast.LENGTH_LONG).show();
				}
				else if (resultData.equals("02")) {
					Toast.makeText(fatherActivity, "组织机构代码未上传!",
							Toast.LENGTH_LONG).show();
				}
				else if (resultData.equals("03")) {
					Toast.makeText(fatherActivity, "税务登记证未上传!",
							Toast.LENGTH_LONG).show();
				}
				else if (resultData.equals("04")) {
					Toast.makeText(fatherActivity, "身份证未上传!",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	//创建dialog窗口
	protected void creatdialog(String msg) {
		AlertDialog.Builder b = new AlertDialog.Builder(
				fatherActivity);
		b.setMessage(msg);
		b.setTitle("提示");
			b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					fatherActivity.finish();
				}
			});
		b.create().show();
	}
}
