/*
 * Checks on a background thread whether a phone number is already registered, then reacts on the
 * UI thread. A "true" value in the response's "isExit" field shows an already-registered toast.
 * Any other value calls the registration activity's iniSDK and then sendMessage, in that order. A
 * request exception becomes "001", and both that and a parse error show the same failure toast.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.ResgisterActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

//验证手机号是否注册
public class RegPhoneValidTask extends AsyncTask<String, Integer, String> {
	private ResgisterActivity resgisterActivity; 
	
	public RegPhoneValidTask(ResgisterActivity context){
		this.resgisterActivity = context; 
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
	protected void onPostExecute(String tmp){
		try {
			if(tmp.equals("001")){
				Toast.makeText(resgisterActivity, "执行验证失败！", Toast.LENGTH_LONG).show();
			}else{
				JSONObject mJsonObject = new JSONObject(tmp); 
				String resultData = mJsonObject.getString("isExit");
				if(resultData.equals("true")){
					Toast.makeText(resgisterActivity, "该号码已注册！", Toast.LENGTH_LONG).show();
				}else{
					resgisterActivity.iniSDK();
					resgisterActivity.sendMessage();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(resgisterActivity, "执行验证失败！", Toast.LENGTH_LONG).show();
		}
	}
}
