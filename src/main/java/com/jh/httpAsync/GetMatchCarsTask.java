/*
 * Fetches cars matching a plan from a URL in the background and fills GetMatchCarsActivity's
 * shared list l with CarOutPlanModel rows. resultCode "0" and "2" both mean no rows. A state-2
 * load keeps the list and ends the refresh with a toast, while other states empty the list via
 * cleanlist. Any other code is read as a "carplans" array. States 0 and 1 then replace the rows
 * and rebuild the view, while state 2 appends and only notifies myAdapter.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jh.goodsforsupply.GetMatchCarsActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.CarOutPlanModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMatchCarsTask extends AsyncTask<String, Integer, String> {

	private GetMatchCarsActivity getMatchCarsActivity;
	/**
	 * Expected to be 0, 1 or 2. States 1 and 2 pause one second before the request.
	 */
	int pullState;
	
	public GetMatchCarsTask(GetMatchCarsActivity content,int pull) {
		this.getMatchCarsActivity = content;
		this.pullState = pull;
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
			// Any exception becomes "001", and a reply whose body is exactly that text is handled
			// the same way.
			result = "001";
		}
		return result;
	}

	protected void onPostExecute(String result) {
		try {
			if(result.equals("001")){
				Toast.makeText(getMatchCarsActivity, "查询失败，请重新执行!", Toast.LENGTH_LONG).show();
				iniProgress();
			}else{
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				if (resultData.equals("0")) {
					if(pullState==2){
						getMatchCarsActivity.LvallmatchcarsPull.onRefreshComplete();
						Toast.makeText(getMatchCarsActivity, "没有更多匹配车辆记录!", Toast.LENGTH_LONG).show();
					}else{
						cleanlist();
						iniProgress();
					}
				} else if (resultData.equals("2")) {
					if(pullState==2){
						getMatchCarsActivity.LvallmatchcarsPull.onRefreshComplete();
						Toast.makeText(getMatchCarsActivity, "没有更多匹配车辆记录!", Toast.LENGTH_LONG).show();
					}else{
						cleanlist();
						iniProgress();
					}
				} else{
					JSONArray ja = mJsonObject.getJSONArray("carplans");
					iniProgress();
					if(pullState==1){
						getMatchCarsActivity.l.removeAll(getMatchCarsActivity.l);
					}
					if(pullState==0){
						getMatchCarsActivity.l.removeAll(getMatchCarsActivity.l);
					}

					// A missing key in any row throws into the catch. Rows added before it stay in
					// l, but the view is neither rebuilt nor notified.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject temp = (JSONObject) ja.get(i);
						getMatchCarsActivity.l.add(new CarOutPlanModel(temp.getString("planid"), temp.getString("userphone"), temp
								.getString("carnumber"), temp.getString("startplace"), temp.getString(
								"endplace"), temp.getString("plandate"), temp.getString("drivername"),temp.getString(
										"carphoto"),temp.getString("carsort"),temp.getString("carlegth"),
										temp.getString("carload"),null,temp.getString("flag"),
										temp.getString("channelid"),temp.getString("action"),
										temp.getString("matchid")));
					}
					
					// State 2 relies on myAdapter having been set by an earlier creatListView. For
					// example, 20 rows plus 10 appended shows 30.
					if(pullState==0){
						getMatchCarsActivity.creatListView();
					}else if(pullState==1){
						getMatchCarsActivity.creatListView();
						getMatchCarsActivity.LvallmatchcarsPull.onRefreshComplete();
					}else if(pullState==2){
						getMatchCarsActivity.myAdapter.notifyDataSetChanged();
						getMatchCarsActivity.LvallmatchcarsPull.onRefreshComplete();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getMatchCarsActivity, "查询失败，请重新执行!", Toast.LENGTH_LONG).show();
			iniProgress();
		}
	}
    
	/**
	 * Empties and rebuilds the list only when it has rows, so an empty list skips creatListView.
	 * With 3 rows shown, all 3 are removed and the view is rebuilt empty.
	 */
	private void cleanlist() {
		int size = getMatchCarsActivity.l.size();
		if(size>0){
			getMatchCarsActivity.l.removeAll(getMatchCarsActivity.l);
			getMatchCarsActivity.creatListView();
		}
	}
    
	/**
	 * Always shows the pull list, even when the reply had no rows, and ends a pull.
	 */
	private void iniProgress() {
		getMatchCarsActivity.ll_progress.setVisibility(android.view.View.GONE);
		getMatchCarsActivity.ll_pullList.setVisibility(android.view.View.VISIBLE);
		getMatchCarsActivity.LvallmatchcarsPull.onRefreshComplete();
	
	}

}
