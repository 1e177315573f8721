/*
 * Searches for cars that match a goods plan and shows them in GoodsMatchInfoActivity, writing
 * straight into its list l, panels, tvMsg, pull view and adapter. A failed request ("001") and
 * resultCode "2" both set the no-match text and open creatdialog, whose OK button leaves for
 * another screen. resultCode "1" fills l from the searchcar array. States 1 and 2 wait one second
 * before the request; 0 and 1 clear l and rebuild the list view, while 2 appends and notifies
 * myAdapter.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jh.goodsforsupply.CurrGoodsPlanListActivity;
import com.jh.goodsforsupply.GoodsMatchInfoActivity;
import com.jh.goodsforsupply.SelectGoodsPushToCarActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.CarOutPlanModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchCarPusMsgTask extends AsyncTask<String, Integer, String> {
	private GoodsMatchInfoActivity goodsMatchInfoActivity;
	int pullState;

	public MatchCarPusMsgTask(GoodsMatchInfoActivity goodsMatchInfoActivity, int state) {
		this.goodsMatchInfoActivity = goodsMatchInfoActivity;
		this.pullState = state;
	}

	@Override
	protected String doInBackground(String... params) {
		String key = params[0];
		try {
			if (pullState == 1) {
				Thread.sleep(1000);
			} else if (pullState == 2) {
				Thread.sleep(1000);
			}
			return HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			try {
				return "001";
			} catch (Exception ee2) {
				ee.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// A failed request is not reported as a network error here; it is shown as no matching
			// cars, whatever the pullState.
			if (result.equals("001")) {
				iniProgress();
				goodsMatchInfoActivity.tvMsg.setText("暂时没有符合您要求的车辆，请耐心等待,如有符合您要求的车辆，系统将第一时间通知您。");
				// 弹出框，提示车辆没有匹配
				creatdialog();
			} else {
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				// With state 2, the rows already shown stay and only a toast says there are no
				// more; states 0 and 1 get the no-match text and the dialog.
				if (resultData.equals("2")) {// 没有车辆信息
					if (pullState == 2) {
						goodsMatchInfoActivity.LvallmatchcarsPull.onRefreshComplete();
						Toast.makeText(goodsMatchInfoActivity, "没有更多匹配车辆记录!", Toast.LENGTH_LONG).show();
					} else {
						iniProgress();
						goodsMatchInfoActivity
								.tvMsg.setText("暂时没有符合您要求的车辆，请耐心等待,如有符合您要求的车辆，系统将第一时间通知您。");
						creatdialog();
					}
					return;
				} else if (resultData.equals("1")) {
					// Only "1" is handled as success; other codes such as "0" fall through without
					// changing any view. iniProgress runs before parsing, so the list panel shows
					// even if parsing then throws.
					iniProgress();
					if (pullState == 1) {
						goodsMatchInfoActivity.l.removeAll(goodsMatchInfoActivity.l); // 先清空原来数据,刷新时
					}
					if (pullState == 0) {
						goodsMatchInfoActivity.l.removeAll(goodsMatchInfoActivity.l); // 先清空原来数据,刷新时
					}
					JSONArray ja = mJsonObject.getJSONArray("searchcar");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject temp = (JSONObject) ja.get(i);
						// Eleven string fields are read for each entry, and the last five model
						// arguments are always null; a missing field throws to the catch and
						// leaves the rows added so far.
						goodsMatchInfoActivity.l.add(new CarOutPlanModel(temp.getString("planid"),
								temp.getString("userphone"),
								temp.getString("carnumber"),
								temp.getString("startplace"),
								temp.getString("endplace"),
								temp.getString("plandate"),
								temp.getString("drivername"),
								temp.getString("carphoto"),
								temp.getString("carsort"),
								temp.getString("carlength"),
								temp.getString("carloading"), null, null, null, null,null
						));
					}

					if (pullState == 0) {
						goodsMatchInfoActivity.creatListView();
						return;
					}
					if (pullState == 1) {
						goodsMatchInfoActivity.creatListView();
						goodsMatchInfoActivity.LvallmatchcarsPull.onRefreshComplete();
						return;
					}
					if (pullState == 2) {
						goodsMatchInfoActivity.myAdapter.notifyDataSetChanged();
						goodsMatchInfoActivity.LvallmatchcarsPull.onRefreshComplete();
					}
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(goodsMatchInfoActivity, "查询失败，请重新执行!", Toast.LENGTH_LONG).show();
			iniProgress();
		}

	}

	/**
	 * OK finishes this activity and opens CurrGoodsPlanListActivity when the activity's flag is
	 * "1", and SelectGoodsPushToCarActivity otherwise; FLAG_ACTIVITY_CLEAR_TOP reuses an instance
	 * already in the task and closes the activities above it.
	 */
	protected void creatdialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(goodsMatchInfoActivity);
		b.setMessage("暂时没有符合您要求的车辆，请耐性等待！");
		b.setTitle("提示");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (goodsMatchInfoActivity.flag.equals("1")) {
					Intent intent = new Intent();
					intent.setClass(goodsMatchInfoActivity, CurrGoodsPlanListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					goodsMatchInfoActivity.startActivity(intent);
					goodsMatchInfoActivity.finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(goodsMatchInfoActivity, SelectGoodsPushToCarActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					goodsMatchInfoActivity.startActivity(intent);
					goodsMatchInfoActivity.finish();
				}
			}
		});
		b.create().show();
	}

	/**
	 * Hides the loading panel, shows the list panel and ends a pull.
	 */
	private void iniProgress() {
		goodsMatchInfoActivity.ll_progress.setVisibility(View.GONE);
		goodsMatchInfoActivity.ll_pullList.setVisibility(View.VISIBLE);
		goodsMatchInfoActivity.LvallmatchcarsPull.onRefreshComplete();
	}
}
