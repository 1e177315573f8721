/*
 * Posts a car-match update and reports the outcome in a dialog on the calling activity. The
 * dialog's wording depends on the flag given at construction: "1" means grabbing a car and "2"
 * means closing a deal. A fetch failure, which doInBackground marks as "001", or a resultCode of
 * "0" gives a failure dialog whose button only dismisses it. A resultCode of "1" gives a success
 * dialog whose button also finishes the activity.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.jh.goodsforsupply.CarPushToGoodsActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

public class UpdateTempMatch extends AsyncTask<String, Integer, String> {
	private CarPushToGoodsActivity carPushToGoodsActivity=null; //传值Activity
	String isflag="0"; //1为抢车 ，2为成交
	
	/*
	 * 构造函数
	 */
	public UpdateTempMatch(CarPushToGoodsActivity content,String flag) {
		this.carPushToGoodsActivity=content;
		this.isflag=flag;
	}
	@Override
	protected String doInBackground(String... params) {

		String key = params[0];
		String response=null;
		try {
				response = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			response="001";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (result.equals("001")) {
				// On "001", any flag other than "2", including the default "0", gets the grab-car
				// failure text.
				creatdialog(isflag.equals("2") ? "成交失败，请检查网络是否连接！" : "抢车失败，请检查网络是否连接！","0");
			} else {
				JSONObject mJsonObject = new JSONObject(result);
				String  resultData = mJsonObject.getString("resultCode");
				// Any other resultCode, or a flag outside "1" and "2", shows no dialog at all.
				if(resultData.equals("0")){
					   if(isflag.equals("1")){
						   creatdialog("抢车失败，请检查网络是否连接！","0");
					   }	
					   else if(isflag.equals("2")){
						   creatdialog("成交失败，请检查网络是否连接！","0");
					   }	
				}else  if(resultData.equals("1")){ 
					 if(isflag.equals("1")){
						   creatdialog("抢车成功，请耐心等待司机确认！","1");
					 }	
					 else if(isflag.equals("2")){
						   creatdialog("已成交，请在订单中查看详情！","1");
					 }	
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	//创建dialog窗口
	protected void creatdialog(String msg,String flag) {
		AlertDialog.Builder b = new AlertDialog.Builder(
				carPushToGoodsActivity);
		b.setMessage(msg);
		b.setTitle("提示");
		// Flag "0" only dismisses the dialog; any other value also finishes the activity when the
		// button is pressed.
		if(flag.equals("0")){
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}else{
			b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					carPushToGoodsActivity.finish();
				}
			});
		}
			
		
		b.create().show();
	}
}
