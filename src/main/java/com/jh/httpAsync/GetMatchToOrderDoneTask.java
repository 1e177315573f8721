/*
 * Runs one request off the UI thread and reports its outcome to the user on GetMatchCarsActivity.
 * doInBackground passes params[0] to HttpResponseUtil.getResponse and turns any exception into the
 * marker "001". onPostExecute shows a toast for that marker. Otherwise it reads resultCode from
 * the JSON reply and, through creatdialog, shows the failure or success text that isflag selects.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.GetMatchCarsActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

public class GetMatchToOrderDoneTask  extends AsyncTask<String, Integer, String> {
	private GetMatchCarsActivity getMatchCarsActivity;
	/**
	 * Picks the message pair: "1" and "2" each have their own texts, and any other value shows no
	 * dialog, even for resultCode "0" or "1".
	 */
	String isflag="";
	
	public GetMatchToOrderDoneTask(GetMatchCarsActivity content,String flag) {
		getMatchCarsActivity=content;
		this.isflag=flag;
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

			if (result.equals("001")) {
				Toast.makeText(getMatchCarsActivity, "操作失败，请检查网络连接!", Toast.LENGTH_LONG).show();
			} else {
				
				// A reply that is not JSON or has no resultCode throws here; the catch below only
				// prints the trace, so the user sees nothing.
				String resultData = new JSONObject(result).getString("resultCode");

				if (resultData.equals("0"))
				{
					if(isflag.equals("1"))
					{
						creatdialog("抢车失败，请检查网络是否连接！","0");
					}else if(isflag.equals("2"))
					{
						creatdialog("成交失败，请检查网络是否连接！","0");
					}
					
				} else if(resultData.equals("1")){
					if(isflag.equals("1"))
					{
						creatdialog("抢车成功，请耐心等待司机确认！","1");
					}else if(isflag.equals("2"))
					{
						creatdialog("已成交，请在订单中查看详情！","1");
					}
					// On resultCode "1" the dialog's OK finishes the activity.
					// Codes other than "0" and "1" do nothing.
			    }
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
	}
	/**
	 * Flag "0" gives a button that only dismisses the dialog; any other flag gives one that also
	 * finishes the activity.
	 */
	protected void creatdialog(String msg,String flag) {
		AlertDialog.Builder b = new AlertDialog.Builder(getMatchCarsActivity);
		b.setMessage(msg);
		b.setTitle("提示");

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
					getMatchCarsActivity.finish();
				}
				
			});
		}
			b.create().show();
	}
	
}
