/*
 * Fetches a list of car orders from a URL off the UI thread and fills NewOrderActivity's shared
 * list l with CarOrderModel rows. doInBackground returns the raw reply, or the sentinel "001" on
 * any exception, and onPostExecute branches on that sentinel and on the JSON resultCode. The
 * pullState given at construction decides whether the rows replace the list (0 and 1) or are
 * appended to it (2), and whether the list view is rebuilt or only notified. Each path ends the
 * pull-to-refresh state, either through iniProgress or by calling onRefreshComplete directly.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.goodsforsupply.NewOrderActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.CarOrderModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrOrderTask extends AsyncTask<String, Integer, String> {

	private NewOrderActivity newOrderActivity;
	/**
	 * Expected to be 0, 1 or 2. States 1 and 2 pause one second before the request. Any other
	 * value neither clears the list nor updates the view after adding rows.
	 */
	int pullState;
	public CurrOrderTask(NewOrderActivity context, ListView lv,int pullState) {
		this.newOrderActivity = context;
		this.pullState = pullState;
	}

	protected String doInBackground(String... args) {
		String result;
		/**
		 * args: 0->url
		 */
		String url = args[0];		
		try {
			if(pullState==1){
				Thread.sleep(1000);
			}else if(pullState==2){
				Thread.sleep(1000);
			}
			result = HttpResponseUtil.getResponse(url);
		} catch (Exception ee) {
			ee.printStackTrace();
			// Any exception, network or other, reaches onPostExecute as "001".
			result = "001";
		}
		return result;
	}

	protected void onPostExecute(String result) {
		try {
			if(result.equals("001")){
				Toast.makeText(newOrderActivity, "为找到记录!", Toast.LENGTH_LONG).show();
				iniProgress();
			}else{
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				
				// "0" is a failure. "2" means no rows: a state-2 load keeps the current list,
				// while other states hide the list and show the info layout. Any other code is
				// read as an "orders" array, and a missing array falls into the catch.
				if (resultData.equals("0")) {
					Toast.makeText(newOrderActivity, "执行失败，请重新执行!", Toast.LENGTH_LONG).show();
					iniProgress();
				} else if (resultData.equals("2")) {
					if(pullState==2){
						newOrderActivity.LvFriendPull.onRefreshComplete();
						Toast.makeText(newOrderActivity, "没有更多订单", Toast.LENGTH_LONG).show();		
					}else{
						iniProgress();
						newOrderActivity.ll_pullList.setVisibility(View.GONE);
						newOrderActivity.ll_info.setVisibility(View.VISIBLE);
				    }
				} else{
					JSONArray ja = mJsonObject.getJSONArray("orders");
					iniProgress();
					newOrderActivity.ll_pullList.setVisibility(View.VISIBLE);
					newOrderActivity.ll_info.setVisibility(View.GONE);
					
					if(pullState==1){
						// States 0 and 1 empty the list before adding the new rows, while state 2
						// appends. For example, 10 rows shown plus 5 received gives 15.
						newOrderActivity.l.removeAll(newOrderActivity.l);
					}
					if(pullState==0){
						newOrderActivity.l.removeAll(newOrderActivity.l);
					}

					for (int i = 0; i < ja.length(); i++) {
						JSONObject temp = (JSONObject) ja.get(i);
						newOrderActivity.l.add(new CarOrderModel(temp.getInt("orderid"), temp.getString("startplace"), temp.getString(
								"endplace"), temp.getString("plandate"), temp.getString("driveruserphone"),temp.getString("carnumber"),temp.getString("goodsname"),temp.getString("carphoto"), temp.getInt("iscancel"),
								temp.getInt("isdone")));
					}

					// State 2 only notifies myOrderListAdapter, so an earlier creatListView must
					// already have set that adapter.
					if(pullState==0){
						newOrderActivity.creatListView();
					}else if(pullState==1){
						newOrderActivity.creatListView();
						newOrderActivity.LvFriendPull.onRefreshComplete();
					}else if(pullState==2){
						newOrderActivity.myOrderListAdapter.notifyDataSetChanged();
						newOrderActivity.LvFriendPull.onRefreshComplete();
					}
				}
			}
		} catch (Exception ee) {
			// Malformed JSON or a missing key lands here and is shown as a failure.
			ee.printStackTrace();
			Toast.makeText(newOrderActivity, "执行失败，请重新执行!", Toast.LENGTH_LONG).show();
			iniProgress();
		}
	}
    
	/**
	 * Hides the progress layout and ends the refresh. Every path uses it except the state-2 "no
	 * more rows" branch, which ends the refresh itself.
	 */
	private void iniProgress() {
		newOrderActivity.ll_progress.setVisibility(android.view.View.GONE);		
		newOrderActivity.LvFriendPull.onRefreshComplete();
	}
}
