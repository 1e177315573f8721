/*
 * Loads order history into OldOrderActivity and writes straight into its fields: the list l, the
 * panels ll_pullList, ll_info and ll_progress, the pull view LvFriendPull and the adapter.
 * pullState decides how the reply is merged. States 0 and 1 clear l and rebuild the list view, and
 * 1 also ends the pull; state 2 appends to l and only notifies the existing adapter. Failed
 * requests, resultCode "0" and parse errors all end in a toast plus iniProgress.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.goodsforsupply.OldOrderActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.CarOrderModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryOrderTask extends AsyncTask<String, Integer, String> {
	private OldOrderActivity oldOrderActivity;
	int pullState;

	public HistoryOrderTask(OldOrderActivity context,ListView lv, int state) {
		oldOrderActivity = context;
		this.pullState = state;
	}

	@Override
	protected String doInBackground(String... params) {

		String key = params[0];
		try {
			// Pull states 1 and 2 wait one second before the request; state 0 and any other value
			// go straight to it.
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

			if (result.equals("001")) {
				Toast.makeText(oldOrderActivity, "执行失败，请检查网络连接是否正确!",
						Toast.LENGTH_LONG).show();
				iniProgress();
				
			} else {
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				if (resultData.equals("0"))
				{
					Toast.makeText(oldOrderActivity, "执行失败，请检查网络连接是否正确!",
							Toast.LENGTH_LONG).show();
					iniProgress();
					return;
				} else if (resultData.equals("2")) {// 当前用户没有历史订单
					// For resultCode "2" on state 2, the current rows stay and only the pull ends;
					// on the other states the list panel is swapped for the empty-info panel.
					if (pullState == 2) {
						oldOrderActivity.LvFriendPull.onRefreshComplete();
						Toast.makeText(oldOrderActivity, "没有更多历史订单",
								Toast.LENGTH_LONG).show();
					} else {
						iniProgress();
						// 暂无订单
						oldOrderActivity.ll_pullList.setVisibility(View.GONE);
						oldOrderActivity.ll_info.setVisibility(View.VISIBLE);
					}
					return;
				} else {
					// Any code other than "0" and "2" counts as success and must carry an orders
					// array; if the array is missing this throws before the list is cleared, so
					// the old rows stay.
					JSONArray ja = mJsonObject.getJSONArray("orders");
					iniProgress();
					oldOrderActivity.ll_pullList.setVisibility(View.VISIBLE);
					oldOrderActivity.ll_info.setVisibility(View.GONE);
					if (pullState == 1) {
						// removeAll on the list itself empties it, so states 0 and 1 replace the
						// rows while state 2 keeps them and appends.
						oldOrderActivity.l.removeAll(oldOrderActivity.l); // 先清空原来数据,刷新时
					}
					if (pullState == 0) {
						oldOrderActivity.l.removeAll(oldOrderActivity.l); // 先清空原来数据,刷新时
					}
					// Each order must carry every field read below. A missing field throws, the
					// catch ends the loop and the pull, and rows added so far stay in the list
					// without a view refresh.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject temp = (JSONObject) ja.get(i);
						
						oldOrderActivity.l.add(new CarOrderModel(temp.getInt("orderid"), 
								temp.getString("startplace"), 
								temp.getString("endplace"),
								temp.getString("plandate"), temp.getString("driveruserphone"), 
								temp.getString("carnumber"), temp.getString("goodsname"), 
								temp.getString("carphoto"), temp.getInt("iscancel"),temp.getInt("isdone")));
					}
					if (pullState == 0) {
						oldOrderActivity.creatListView();
						return;
					}
					if (pullState == 1) {
						oldOrderActivity.creatListView();
						oldOrderActivity.LvFriendPull.onRefreshComplete();
						return;
					}
					// State 2 needs myOrderListAdapter from an earlier creatListView call; if it
					// is null, the catch below shows the failure toast.
					if (pullState == 2) {
						oldOrderActivity.myOrderListAdapter.notifyDataSetChanged();
						oldOrderActivity.LvFriendPull.onRefreshComplete();
					}
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(oldOrderActivity, "执行失败，请检查网络连接是否正确!",
					Toast.LENGTH_LONG).show();
			iniProgress();
		}

	}

	private void iniProgress() {
		oldOrderActivity.ll_progress.setVisibility(View.GONE);
		oldOrderActivity.LvFriendPull.onRefreshComplete();
	}
}
