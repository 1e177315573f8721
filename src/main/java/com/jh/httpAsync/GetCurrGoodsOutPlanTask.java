/*
 * Fetches the current goods plans from a URL in the background and fills
 * CurrGoodsPlanListActivity's shared list l with GoodsOutPlanModel rows. Every pullState of 0, 1
 * or 2 empties the list and rebuilds the view, so a state-2 reply replaces the rows rather than
 * extending them. A resultCode of "ok" instead starts a fresh load through getCurrGoodsOutPlan(0).
 * Every path ends in iniProgress except "ok", which leaves the progress and refresh state to the
 * load it starts.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.goodsforsupply.CurrGoodsPlanListActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.GoodsOutPlanModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCurrGoodsOutPlanTask extends
		AsyncTask<String, Integer, String> {

	private CurrGoodsPlanListActivity currGoodsPlanListActivity;
	private ListView lvCurrGoodsView;
	int pullState;

	public GetCurrGoodsOutPlanTask(CurrGoodsPlanListActivity context,
			ListView lv, int pullState) {
		this.currGoodsPlanListActivity = context;
		this.lvCurrGoodsView = lv;
		this.pullState = pullState;
	}

	protected String doInBackground(String... args) {
		String result;
		/**
		 * args: 0->url
		 */
		String url = args[0];
		try {
			// States 1 and 2 wait one second before the request, while state 0 sends it at once.
			if (pullState == 1) {
				Thread.sleep(1000);
			} else if (pullState == 2) {
				Thread.sleep(1000);
			}
			result = HttpResponseUtil.getResponse(url);
		} catch (Exception ee) {
			ee.printStackTrace();
			// The sentinel "001" tells onPostExecute that the request threw.
			result = "001";
		}
		return result;
	}

	protected void onPostExecute(String result) {
		try {
			if (result.equals("001")) {
				Toast.makeText(currGoodsPlanListActivity, "查询失败，请重新执行!",
						Toast.LENGTH_LONG).show();
				iniProgress();
			} else {
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				// "0" and "2" both empty the list and show the info view. "ok" calls
				// getCurrGoodsOutPlan(0). Any other code is read as a "goodsplans" array.
				if (resultData.equals("0")) {
					cleanlist();
					iniProgress();
				} else if (resultData.equals("2")) {
					cleanlist();
					iniProgress();
				} else if (resultData.equals("ok")) {
					currGoodsPlanListActivity.getCurrGoodsOutPlan(0);
				} else {
					JSONArray ja = mJsonObject.getJSONArray("goodsplans");
					iniProgress();
					currGoodsPlanListActivity.ll_pullList.setVisibility(View.VISIBLE);
					currGoodsPlanListActivity.ll_info.setVisibility(View.GONE);

					// States 0, 1 and 2 all clear the list here. For example, 10 shown rows and a
					// reply of 4 leave 4 rows. Any other pullState keeps the old rows and appends
					// to them.
					if (pullState == 1) {
						currGoodsPlanListActivity.l
								.removeAll(currGoodsPlanListActivity.l);
					}
					if (pullState == 0) {
						currGoodsPlanListActivity.l
								.removeAll(currGoodsPlanListActivity.l);
					}
					if (pullState == 2) {
						currGoodsPlanListActivity.l
								.removeAll(currGoodsPlanListActivity.l);
					}
					// getString throws for any missing key, so one incomplete plan sends the whole
					// reply to the catch with a failure toast.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject temp = (JSONObject) ja.get(i);
						currGoodsPlanListActivity.l.add(new GoodsOutPlanModel(temp
								.getString("planid"), temp.getString("userphone"),
								temp.getString("goodsname"), temp
										.getString("startplace"), temp
										.getString("endplace"), temp
										.getString("plandate"), temp
										.getString("carCount"), temp
										.getString("goodsweight"), temp
										.getString("endtime")));

					}
					// State 0 only rebuilds the view. States 1 and 2 also end the pull-to-refresh,
					// which iniProgress above has already done once.
					if (pullState == 0) {
						currGoodsPlanListActivity
								.creatListView();
					} else if (pullState == 1) {
						currGoodsPlanListActivity
								.creatListView();
						currGoodsPlanListActivity.LvFriend.onRefreshComplete();
					} else if (pullState == 2) {
						currGoodsPlanListActivity
								.creatListView();
						currGoodsPlanListActivity.LvFriend.onRefreshComplete();
					}
				}

			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(currGoodsPlanListActivity, "查询失败，请重新执行!", Toast.LENGTH_LONG).show();
			iniProgress();
		}
	}

	/**
	 * Hides the list, shows the info view, empties the rows and rebuilds the list view so the
	 * empty data is displayed. The pull ends in iniProgress.
	 */
	private void cleanlist() {
		currGoodsPlanListActivity.ll_pullList.setVisibility(View.GONE);
		currGoodsPlanListActivity.ll_info.setVisibility(View.VISIBLE);
		currGoodsPlanListActivity.l.removeAll(currGoodsPlanListActivity.l);
		currGoodsPlanListActivity.creatListView();
	}

	/**
	 * Hides the progress layout and ends any pull-to-refresh. It is called on each failure and on
	 * each parsed list.
	 */
	private void iniProgress() {
		currGoodsPlanListActivity.ll_progress.setVisibility(View.GONE);
		currGoodsPlanListActivity.LvFriend.onRefreshComplete();
	}

}
