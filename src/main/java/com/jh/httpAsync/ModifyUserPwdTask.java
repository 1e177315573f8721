/*
 * Submits a password change and reacts to the reply on ModifyPasswordActivity. The constructor
 * shows a progress dialog at once, so it must run on the UI thread right before execute.
 * onPostExecute dismisses the dialog and shows a toast on a failed request ("001") or resultCode
 * "0"; otherwise it opens MyAppMangerActivity and finishes the current screen.
 */
package com.jh.httpAsync;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.ModifyPasswordActivity;
import com.jh.goodsforsupply.MyAppMangerActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

public class ModifyUserPwdTask extends AsyncTask<String, Integer, String> {

	private ModifyPasswordActivity modifyPasswordActivity;

	private ProgressDialog pd;

	public ModifyUserPwdTask(ModifyPasswordActivity modifyPasswordActivity) {
		this.modifyPasswordActivity = modifyPasswordActivity;
		pd = ProgressDialog.show(modifyPasswordActivity, null, "密码修改中，请稍后……");
	}

	@Override
	protected String doInBackground(String... params) {

		String result = null;
		String key = params[0];
		try {
			result = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			result = "001";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Dismissed first inside the try, so the dialog closes even when the reply is null or
			// not JSON.
			pd.dismiss();
			if (result.equals("001")) {
				// 更新失败，可能服务器没有启动，或者网络没连接成功
				Toast.makeText(modifyPasswordActivity, "提交修改密码失败！",
						Toast.LENGTH_LONG).show();
			} else {
				JSONObject mJsonObject = new JSONObject(result);
				String msg = mJsonObject.getString("resultCode");
				if (msg.equals("0")) {
					Toast.makeText(modifyPasswordActivity, "提交修改密码失败！!",
							Toast.LENGTH_LONG).show();
				} else {
					// Any resultCode other than "0" counts as success.
					Intent loginIntent = new Intent(modifyPasswordActivity, MyAppMangerActivity.class);
					modifyPasswordActivity.startActivity(loginIntent);
					modifyPasswordActivity.finish();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

}
