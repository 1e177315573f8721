/*
 * Runs a car-source query in the background and updates SearchCarActivity's shared list l, its
 * empty-state panel, its progress bar and its pull-to-refresh widget from the response. pullState
 * tells how the task was started: 0 for a plain load, 1 for a refresh that replaces the rows, and
 * 2 for loading more rows. The response's resultCode picks the branch: "0" clears the list; "2"
 * clears it or reports no more rows; "3" reports the car as already booked; "4" and "5" confirm a
 * booking; any other code fills l. Most branches end in iniProgress, which hides the spinner and
 * stops the refresh indicator.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.goodsforsupply.SearchCarActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.CarOutPlanModel;

import org.json.JSONArray;
import org.json.JSONObject;

//车源查询
public class SearchCarPlanTask extends AsyncTask<String, Integer, String> {
	private SearchCarActivity searchCarActivity; 
	int pullState; 
	TextView tvSFD,tvMDD;
	
	public SearchCarPlanTask(SearchCarActivity context,int pullState,TextView tvSFD,TextView tvMDD){
		this.searchCarActivity = context; 
		this.tvSFD = tvSFD;
		this.tvMDD = tvMDD;
		this.pullState = pullState;
    }
	@Override 
	protected String doInBackground(String...params) { 
		String key = params[0]; 
		String result = null;
		try {
			// Both pull states wait one second before the request; a plain load (0) requests at
			// once.
			if(pullState ==1){
				Thread.sleep(1000);
			}else if(pullState ==2){
				Thread.sleep(1000);
			}
			result = HttpResponseUtil.getResponse(key); 
		}catch(Exception ee){ee.printStackTrace();result="001";} 
		return result;
	}
	@Override 
	protected void onPostExecute(String tmp) { 
		try {
			if(tmp.equals("001")){
				Toast.makeText(searchCarActivity, "执行失败，请检查网络连接是否正确!", Toast.LENGTH_LONG).show();
				iniProgress();
			}else{
				JSONObject mJsonObject = new JSONObject(tmp);
				String resultData = mJsonObject.getString("resultCode");
				if(resultData.equals("0")){
					cleanlist();
					iniProgress();
				}else if(resultData.equals("2")){
					// With pullState 2, a "2" means the extra page is empty: the rows already
					// shown stay and only the refresh indicator stops. For 0 or 1 it empties the
					// list the same way as "0".
					if(pullState == 2){
						//没有更多数据
						searchCarActivity.mDetailImgList.onRefreshComplete();
						Toast.makeText(searchCarActivity, "没有更多车辆", Toast.LENGTH_LONG).show();
					}else{
						cleanlist();
						iniProgress();
					}
				}else if(resultData.equals("3")){
					//该车辆已被预约 	
					Toast.makeText(searchCarActivity, "该车已预约!请查找其他车辆。", Toast.LENGTH_LONG).show();
					iniProgress();
				}else{
					// "5" confirms a booking that carries no rows: the alert opens and the list is
					// cleared to the empty panel. The return skips the list-filling code below.
					if(resultData.equals("5")){
						creatdialog("车辆预约成功，系统已通知车主尽快确认预约,请再订单中查看货单情况！");
						cleanlist();
						iniProgress();
						return;
					}
					// "4" confirms a booking and also carries rows. They are appended to l without
					// clearing it and without calling creatListView; the alert's button rebuilds
					// the list instead.
					if(resultData.equals("4")){
						creatdialog("车辆预约成功，系统已通知车主尽快确认预约,请再订单中查看货单情况！");
						JSONArray ja = mJsonObject.getJSONArray("searchcar");
						iniProgress();
						searchCarActivity.ll_pullList.setVisibility(View.VISIBLE);
						searchCarActivity.ll_info.setVisibility(View.GONE);
						for(int i=0; i<ja.length(); i++){  
							JSONObject temp = (JSONObject)ja.get(i);
							// The model takes sixteen arguments; positions 12, 13, 15 and 16 are
							// passed null and are not filled from this response.
							searchCarActivity.l.add(new CarOutPlanModel(temp.getString("planid"),temp.getString("userphone"), 
									temp.getString("carnumber"), temp.getString("startplace"), temp.getString("endplace"), 
									temp.getString("plandate"), temp.getString("drivername"),temp.getString("carphoto"),
									temp.getString("carsort"), temp.getString("carlength"), temp.getString("carloading"), 
									null, null,temp.getString("channelid"),null ,null)); 
						}
						return;
					}
					JSONArray ja = mJsonObject.getJSONArray("searchcar");
					iniProgress();
					searchCarActivity.ll_pullList.setVisibility(View.VISIBLE);
					searchCarActivity.ll_info.setVisibility(View.GONE);
					// Loads 0 and 1 clear l before adding, and load 2 appends. Example: with 10
					// rows shown, pullState 2 and a page of 10 gives 20 rows, while pullState 1
					// gives 10 rows.
					if(pullState ==1){
						//开始加载之前,先清除适配器中数据
						searchCarActivity.l.removeAll(searchCarActivity.l);
					}
					if(pullState ==0){
						//点击加载之前，先清除适配器中数据
						searchCarActivity.l.removeAll(searchCarActivity.l);
					}
					for(int i=0; i<ja.length(); i++){  
						JSONObject temp = (JSONObject)ja.get(i);
						searchCarActivity.l.add(new CarOutPlanModel(temp.getString("planid"),temp.getString("userphone"), 
								temp.getString("carnumber"), temp.getString("startplace"), temp.getString("endplace"), 
								temp.getString("plandate"), temp.getString("drivername"),temp.getString("carphoto"),
								temp.getString("carsort"), temp.getString("carlength"), temp.getString("carloading"), 
								null, null,temp.getString("channelid"),null ,null)); 
					}
					// Loads 0 and 1 rebuild the list through creatListView. Load 2 only notifies
					// myAdapter, so an earlier load must already have created it.
					if(pullState ==0){
						searchCarActivity.creatListView();
					}else if(pullState ==1){
						searchCarActivity.creatListView();
						searchCarActivity.mDetailImgList.onRefreshComplete();
					}else if(pullState ==2){
						searchCarActivity.myAdapter.notifyDataSetChanged();
						searchCarActivity.mDetailImgList.onRefreshComplete();
					}
					return;
				}
				
			
			} 
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(searchCarActivity, "执行失败，请检查网络连接是否正确!", Toast.LENGTH_LONG).show();
			iniProgress();
		}
	}
	protected void creatdialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(searchCarActivity);
		builder.setMessage(message);
		builder.setTitle("提示");
		// Dismissing the alert calls creatListView, so the list view is rebuilt from l after a
		// booking.
		builder.setNegativeButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//预约成功后,重新显示列表数据
					searchCarActivity.creatListView();
				}
			});
		builder.create().show();
	}
	/**
	 * Hides the list, shows the info panel and empties l, then rebuilds the list view so the
	 * adapter holds no stale rows.
	 */
	private void cleanlist(){
    	//如果数据为0，清除适配器中数据，显示提示
    	searchCarActivity.ll_pullList.setVisibility(View.GONE);
    	searchCarActivity.ll_info.setVisibility(View.VISIBLE);
    	searchCarActivity.l.removeAll(searchCarActivity.l);
    	searchCarActivity.creatListView();
    }
	/**
	 * Hides the progress bar and stops the pull-to-refresh indicator; most branches of
	 * onPostExecute end here.
	 */
	private void iniProgress(){
		searchCarActivity.ll_progress.setVisibility(View.GONE);
		searchCarActivity.mDetailImgList.onRefreshComplete();
	}
}
