/*
 * Sends a push-goods-to-car request in the background and reports the outcome on the UI thread. A
 * "001" network failure or a resultCode of "0" shows a failure toast and keeps the screen open.
 * Any other code shows a success toast and finishes SelectGoodsPushToCarActivity. Parse errors,
 * such as a missing resultCode, are only printed and show nothing to the user.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.adapter.CarNumberListAdapter;
import com.jh.goodsforsupply.SelectGoodsPushToCarActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.GoodsOutPlanModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelGoodsPushToCarTask extends AsyncTask<String, Integer, String> {
	private SelectGoodsPushToCarActivity selectGoodsPushToCarActivity; 
	
	private List<GoodsOutPlanModel> l = new ArrayList<GoodsOutPlanModel>();
	ListView carListView;
    CarNumberListAdapter CarListAdapter;
    LinearLayout lilay;
	
	public SelGoodsPushToCarTask(SelectGoodsPushToCarActivity context){
		this.selectGoodsPushToCarActivity = context;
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
			if(tmp.equals("001")){
				Toast.makeText(selectGoodsPushToCarActivity, "推送货源失败，请检查网络是否连接", Toast.LENGTH_LONG).show(); 
			}else{
				JSONObject mJsonObject = new JSONObject(tmp); 
				String resultData = mJsonObject.getString("resultCode");
				// Only "0" counts as failure; any other resultCode, expected or not, closes the
				// screen as a success.
				if(resultData.equals("0")){
					Toast.makeText(selectGoodsPushToCarActivity, "推送货源失败，请检查网络是否连接", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(selectGoodsPushToCarActivity, "推送货源成功，耐心等待司机端确认！", Toast.LENGTH_LONG).show(); 
					//结束当前Activity
					selectGoodsPushToCarActivity.finish();
				}
			} 
		} catch (Exception ee) { ee.printStackTrace(); }	
	}
	
}
