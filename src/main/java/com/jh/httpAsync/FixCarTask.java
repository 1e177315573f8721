/*
 * Sends a car booking request to a URL in the background and reports the outcome on
 * SearchCarOutInfoActivity. The reply's resultCode picks the reaction: "4" and "5" disable and
 * relabel the booking button and open a dialog, "3" only shows a toast, and "0" opens the dialog
 * with a failure message. Any other code does nothing. A request exception finishes the activity,
 * while a parse error only shows a toast. The two buttons of creatdialog either return a result to
 * the caller or go back to MainActivity.
 */
package com.jh.httpAsync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.jh.goodsforsupply.MainActivity;
import com.jh.goodsforsupply.SearchCarOutInfoActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

public class FixCarTask extends AsyncTask<String, Integer, String> {

	private SearchCarOutInfoActivity searchCarOutInfoActivity;
	/**
	 * The booking button. It stops taking clicks once a booking succeeds.
	 */
	Button btyy;

	public FixCarTask(SearchCarOutInfoActivity content, Button btyy) {
		this.searchCarOutInfoActivity = content;
		this.btyy = btyy;
	}

	protected String doInBackground(String... args) {
		String result;
		/**
		 * args: 0->url
		 */
		String url = args[0];
		try {
			result = HttpResponseUtil.getResponse(url);
		} catch (Exception ee) {
			ee.printStackTrace();
			// Any exception becomes "001", which onPostExecute turns into a toast before finishing
			// the activity.
			result = "001";
		}
		return result;
	}

	protected void onPostExecute(String result) {
		try {
			if(result.equals("001")){
				Toast.makeText(searchCarOutInfoActivity, "车辆预约失败，请检查网络连接是否连接!", Toast.LENGTH_LONG)
				.show();
				searchCarOutInfoActivity.finish();
			}else{
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				if (resultData.equals("4")) {
					btyy.setClickable(false);
					btyy.setText("已预约");
					creatdialog("车辆预约成功，系统已通知车主尽快确认预约！");
				} else if (resultData.equals("3")) {
					Toast.makeText(searchCarOutInfoActivity, "该车已预约!", Toast.LENGTH_LONG)
					.show();
				} else if (resultData.equals("5")) {
					btyy.setClickable(false);
					btyy.setText("已预约");
					creatdialog("车辆预约成功，系统已通知车主尽快确认预约！");
				} else if (resultData.equals("0")) {
					creatdialog("车辆预约失败，请检查网络连接是否连接");
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(searchCarOutInfoActivity, "车辆预约失败，请检查网络连接是否连接!", Toast.LENGTH_LONG)
			.show();
		}
	}

	/**
	 * Both buttons dismiss the dialog and finish the activity. They differ only in what the user
	 * sees next.
	 */
	protected void creatdialog(String msg) {
		AlertDialog.Builder b = new AlertDialog.Builder(searchCarOutInfoActivity);

		b.setMessage(msg);
		b.setTitle("提示");

		b.setNegativeButton("返回列表",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent data = new Intent();
						// The calling activity receives RESULT_OK together with this extra.
						data.putExtra("helloworld", "1");
						searchCarOutInfoActivity.setResult(Activity.RESULT_OK, data);
						searchCarOutInfoActivity.finish();
					}
				});

		b.setPositiveButton("查看货单",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 实现Activity跳转
						Intent intent = new Intent();
						// 为Intent设置要启动、跳转的目标Activity
						intent.setClass(searchCarOutInfoActivity,
								MainActivity.class);
						// 为Intent设置标志属性
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// 使用Intent启动目标Activity
						searchCarOutInfoActivity.startActivity(intent);
						// FLAG_ACTIVITY_CLEAR_TOP, set above, closes any activities stacked over
						// an existing MainActivity. Finishing here removes this screen as well.
						searchCarOutInfoActivity.finish();
					}
				});
		b.create().show();
	}

}
