/*
 * Submits a goods shipment plan by requesting a URL in the background, then reports the outcome in
 * a dialog on the UI thread. The constructor shows a progress dialog at once, so the task has to
 * be built on the UI thread while the activity is showing; onPostExecute dismisses it first. On
 * resultCode "1" it stores the returned goodsplanid and starts a photo upload when the activity
 * has a picture path. The success dialog's button then opens GoodsMatchInfoActivity with the
 * route, vehicle values and new id, and finishes the current screen. Every other outcome shows a
 * dialog that only closes.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.jh.goodsforsupply.GoodsMatchInfoActivity;
import com.jh.goodsforsupply.PlanGoodsNextActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.CarOutPlanModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddGoodsOutPlanTask extends AsyncTask<String, Integer, String>{
	private PlanGoodsNextActivity planGoodsNextActivity;
	/**
	 * These values are not sent by this task; they are only forwarded as extras to the match
	 * screen after a successful reply.
	 */
	String startplace, endplace, plandate,carsort,carlength;
	/**
	 * Stays empty until a "1" reply sets it; the success dialog's click handler reads it later.
	 */
	String goodsplanid ="";
	private ProgressDialog pd;
	private List<CarOutPlanModel> l = new ArrayList<CarOutPlanModel>();

	public AddGoodsOutPlanTask(PlanGoodsNextActivity context,String startPlace,String endPlace,String planDate,String carSort,String carLength) {
		planGoodsNextActivity = context;
		startplace =startPlace;
		endplace =endPlace;
		plandate =planDate;
		carsort =carSort;
		carlength =carLength;
		
		pd = ProgressDialog.show(planGoodsNextActivity, null,"添加货源中，请稍后……");
	}
	
	
	
	@Override
	protected  String doInBackground(String... params) {
		  String key=params[0];
		String s = null;
		try {
			s = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			// "001" is the marker onPostExecute checks for network failure. A null or non-JSON
			// reply instead throws inside onPostExecute, whose catch shows the same failure.
			return "001";
		}
		return s;
	}
	@Override
	protected void onPostExecute(String result){
		   try{
			   pd.dismiss();
				if (result.equals("001")) {
					creatdialog("发布失败，请监检查网络是否连接!", "0");

				} else {
					
					JSONObject mJsonObject;
					mJsonObject = new JSONObject(result);
					String resultData = mJsonObject.getString("resultCode");
					
					if (resultData.equals("1")) {
						
						goodsplanid =mJsonObject.getString("goodsplanid");
						// An empty path skips the upload. The upload runs as its own task and its
						// outcome does not change the dialog shown next.
						if(!planGoodsNextActivity.picPath.equals("")){
							addGoodsPhoto(goodsplanid);
						}
						
						creatdialog("发货成功，系统将自动匹配车辆！", "1");
						
					}else if(resultData.equals("2")){
						creatdialog("发货成功，系统自动匹配车辆失效，请稍后重试!", "0");
					} else {

						creatdialog("发布失败，请监检查网络是否连接!", "0");

					}
				}
				
		   }catch(Exception ee){
				ee.printStackTrace();
				creatdialog("发布失败，请监检查网络是否连接!", "0");
		   }
	}
	
	
	
	
	/**
	 * Flag "1" makes the button open the match screen; any other value only closes the dialog.
	 */
	protected void creatdialog(String msg, final String flag) {
		AlertDialog.Builder b = new AlertDialog.Builder(planGoodsNextActivity);
		b.setMessage(msg);
		b.setTitle("提示");
		if (flag.equals("1")) {
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent i = new Intent(planGoodsNextActivity, GoodsMatchInfoActivity.class);
					i.putExtra("startplace", startplace);
					i.putExtra("endplace", endplace);
					i.putExtra("plandate", plandate);
					i.putExtra("carsort", carsort);
					i.putExtra("carlength", carlength);
					i.putExtra("goodsplanid", goodsplanid);
					i.putExtra("flag", planGoodsNextActivity.flag);
					planGoodsNextActivity.startActivity(i);
					planGoodsNextActivity.finish();
				}
			});
		}else{
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		
		}
		b.create().show();
	}

	private void addGoodsPhoto(String goodsplanid) {
		// With goodsplanid "42" this gives server_url +
		// "GoodsOutPlanService.do?method=setGoodsPhoto&goodsplanid=42".
		String base_url = planGoodsNextActivity.server_url + "GoodsOutPlanService.do?method=setGoodsPhoto&goodsplanid="+goodsplanid;
		uploadImage(base_url);
	
	}
	private void uploadImage(String base_url) {
		try{
			new UploadImageTask(planGoodsNextActivity,planGoodsNextActivity.picPath).execute(base_url);
		}catch(Exception ee){
			ee.printStackTrace();
		}

	}
}
