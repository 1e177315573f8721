/*
 * Loads the goods owner's goods plans in the background and shows them in the list view passed to
 * the constructor. onPostExecute turns each "goodsplans" entry into a GoodsOutPlanModel in the
 * task's own list l. creatListView then builds a CarNumberListAdapter over l, sets it on the view
 * and makes the container layout visible. A "001" network failure or a resultCode of "0" shows a
 * no-result toast, and "2" shows a no-goods toast; in these cases the list view is left unchanged.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.adapter.CarNumberListAdapter;
import com.jh.goodsforsupply.SelectGoodsPushToCarActivity;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.moudle.GoodsOutPlanModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 查询货主货源列表
 * */

public class SelGoodsTask extends AsyncTask<String, Integer, String> {
	private SelectGoodsPushToCarActivity selectGoodsPushToCarActivity; 
	
	/**
	 * An AsyncTask runs only once, so each query needs a new task, which brings a new empty l and
	 * a new adapter instead of appending to old rows.
	 */
	private List<GoodsOutPlanModel> l = new ArrayList<GoodsOutPlanModel>();
	ListView carListView;
    CarNumberListAdapter CarListAdapter;
    LinearLayout lilay;
	
	public SelGoodsTask(SelectGoodsPushToCarActivity context,
			ListView carListView,LinearLayout lilay){
		this.selectGoodsPushToCarActivity = context;
		this.carListView = carListView;
		this.lilay = lilay;
    }
	@Override 
	protected String doInBackground(String...params) { 
		String key = params[0]; 
		String result = null;
		try {
			result = HttpResponseUtil.getResponse(key); 
		}catch(Exception ee){ee.printStackTrace();result="001";}
		
		return result;
	}
	@Override 
	protected void onPostExecute(String tmp) { 
		try {
			if(tmp.equals("001")){
				Toast.makeText(selectGoodsPushToCarActivity, "未查询到结果!", Toast.LENGTH_LONG).show(); 
			}else{
				JSONObject mJsonObject = new JSONObject(tmp); 
				String resultData = mJsonObject.getString("resultCode");
				// Code "0" ends here after the toast.
				if(resultData.equals("0")){
					Toast.makeText(selectGoodsPushToCarActivity, "未查询到结果!", Toast.LENGTH_LONG).show();
					return;
				}
				if(resultData.equals("2")){
					Toast.makeText(selectGoodsPushToCarActivity, "未查询到货源!", Toast.LENGTH_LONG).show();
					
				}else{
					// Any code other than "0" and "2" is handled as a success and needs the
					// "goodsplans" array. If the array is missing, the exception is only printed
					// and no list is shown.
					JSONArray ja = mJsonObject.getJSONArray("goodsplans");
					for(int i=0; i<ja.length(); i++){  
						JSONObject temp = (JSONObject)ja.get(i);
						// Of the nine constructor arguments, the last two are null; carCount is
						// passed as the raw string.
						l.add(new GoodsOutPlanModel(temp.getString("planid"), temp.getString("userphone"),
								temp.getString("goodsname"), temp.getString("startplace"),
								temp.getString("endplace"), temp.getString("plandate"),
								temp.getString("carCount"),null, null));
					}
					creatListView();
				}
			} 
		} catch (Exception ee) { ee.printStackTrace(); }	
	}
	private void creatListView(){
    	CarListAdapter = new CarNumberListAdapter(selectGoodsPushToCarActivity,l,selectGoodsPushToCarActivity);
    	carListView.setAdapter(CarListAdapter); 
    	lilay.setVisibility(View.VISIBLE); 
    	carListView.setOnItemClickListener(
    		new AdapterView.OnItemClickListener() { 
            public void onItemClick(AdapterView<?> parent, View view,  int position,
                long id) { 
            	
            }
    	});
    }
}
