/*
 * Sends a user-name change request off the UI thread and handles the reply on the UI thread. A
 * fetch failure, or any resultCode other than "1", shows a toast. A resultCode of "1" hands the
 * server's userName back to the calling activity as its result and closes it.
 */
package com.jh.httpAsync;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.ModifyUserNameActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

/*
 * 设置用户名字异步任务
 * 
 */
public class SetUserNameTask extends AsyncTask<String, Integer, String> {
	private ModifyUserNameActivity modifyUserNameActivity = null; // 传值Activity

	/*
	 * 构造函数
	 */
	public SetUserNameTask(ModifyUserNameActivity content) {
		this.modifyUserNameActivity = content;
	}

	@Override
	protected String doInBackground(String... params) {

		String key = params[0];
		String response = null;
		try {
			response = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			// The "001" marker lets onPostExecute spot a failed request before it tries to parse
			// JSON.
			response = "001";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (result.equals("001")) {
				Toast.makeText(modifyUserNameActivity, "设置失败，请监检查网络是否连接!",
						Toast.LENGTH_LONG).show();
			} else {

				// 将JSON格式的字符串转为JSONObject对象
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				if (resultData.equals("1")) {
					String v_username = mJsonObject.getString("userName");
					Intent i=new Intent();
			    	// The new name goes back under the extra key "helloworld", so whoever receives
			    	// RESULT_OK must read that exact key.
			    	i.putExtra("helloworld",v_username);
			    	modifyUserNameActivity.setResult(Activity.RESULT_OK,i);			    	
			    	modifyUserNameActivity.finish();
				} else {
					Toast.makeText(modifyUserNameActivity, "设置失败，请监检查网络是否连接!",
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
