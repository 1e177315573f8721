/*
 * Logs a user in by fetching the URL in the first argument off the UI thread while a modal
 * progress dialog runs; onPostExecute then parses the JSON reply. On resultCode "1", the user's
 * details replace everything in the activity's preferences. If the device's channel id differs
 * from the one the server returned, a second UserLoginTask is started against the updateChannelid
 * URL. That second run goes through this same onPostExecute, where the "ok" branch finishes the
 * activity; "0" and a failed fetch only show toasts.
 */
package com.jh.httpAsync;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.LoginActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.util.Utils;

import org.json.JSONObject;

/**
 * 登录异步任务
 * 
 * 
 */
public class UserLoginTask extends AsyncTask<String, Integer, String> {
	private LoginActivity loginActivity = null; // 传值Activity
	private ProgressDialog pd;

	/*
	 * 构造函数
	 */
	public UserLoginTask(LoginActivity context) {
		this.loginActivity = context;
		pd = ProgressDialog.show(loginActivity, null, "登录中，请稍后……");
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
				Toast.makeText(loginActivity, "登录失败,请重新登录!", Toast.LENGTH_LONG)
						.show();
			} else {

				// 将JSON格式的字符串转为JSONObject对象
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				if (resultData.equals("0")) {
					Toast.makeText(loginActivity, "用户名或密码错误,请重新输入!",
							Toast.LENGTH_LONG).show();
				} else if (resultData.equals("1")) {

					// 获得车货匹配用户登录成功信息
					String userphone = mJsonObject.getString("userphone");
					String username = mJsonObject.getString("username");
					String isperson=mJsonObject.getString("isperson"); //判断是个人用户还是公司用户
					String isvalid=mJsonObject.getString("isvalid");  //验证是否通过信息
					String address = mJsonObject.getString("address"); //地址
					String channelid=mJsonObject.getString("channelid"); //设备号

					// 记录登录信息
					SharedPreferences.Editor editor = loginActivity.preferences.edit();
	                // clear() wipes every earlier key in these preferences, so only the values put
	                // below survive the commit.
	                editor.clear();
					editor.putInt("num", 1);
					editor.putString("userphone", userphone);
					editor.putString("username", username);
					editor.putString("isperson", isperson);
					editor.putString("isvalid", isvalid);
					editor.putString("address", address);
					editor.commit();
					//修改channelid
					if(Utils.getChannelid()==null){
						loginActivity.finish();
					}else if(Utils.getChannelid().equals(channelid)){
						loginActivity.finish();
					}
					else{
						updateChannelid(Utils.getChannelid(),userphone);
					}
				
				}else if(resultData.equals("ok")){
					
					loginActivity.finish();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * The update reuses this class, so the new task shows its own progress dialog and its reply
	 * passes through the same resultCode checks.
	 */
	private void updateChannelid(String channelid,String userphone) {

		// 组装修改channelid的URL
		String base_url = loginActivity.server_url
				+ "UserSupplyService.do?method=updateChannelid&channelid="
				+ channelid + "&userphone="+userphone;
		try {
			new UserLoginTask(loginActivity)
					.execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

}
