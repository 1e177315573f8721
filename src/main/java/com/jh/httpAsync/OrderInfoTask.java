/*
 * Fetches one order's details over HTTP on a background thread and fills the order screen with
 * them on the UI thread. doInBackground returns the raw response text, or "001" when the request
 * throws. onPostExecute parses that text as JSON and passes each entry of the "orderinfo" array to
 * setValue, which writes the text fields, starts the photo load and sets the status text and
 * button visibility. The constructor's flag picks between a view-only mode ("2") and a mode that
 * shows the order's action buttons. A failed request or a non-"1" resultCode shows a toast and
 * closes the activity.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jh.goodsforsupply.OrderInfoActivity;
import com.jh.goodsforsupply.R;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInfoTask extends AsyncTask<String, Integer, String> {
	private OrderInfoActivity orderInfoActivity; 
	
	EditText tvStartPlace,tvEndPlace,tvPlanDate,//出发地、目的地、预计发货期
	tvGoodsUserPhone,tvGoodsAddress,tvOrderStatus,//货主联系方式、货源地址、订单状态
	tvGoodsName;//货源名称
	ImageView tvGoodsPhoto;
	Button btSure,btCancel,btDone;//确定，取消，完成
	
	/**
	 * "2" hides all three buttons; any other value shows or hides them by order state. setValue
	 * calls equals on it, so it must not be null.
	 */
	String flag = null;
	
	public OrderInfoTask(OrderInfoActivity content,EditText tvStartPlace,EditText tvEndPlace,
			EditText tvPlanDate,EditText tvGoodsUserPhone,EditText tvGoodsAddress,
			EditText tvOrderStatus,EditText tvGoodsName,ImageView tvGoodsPhoto,
			Button btSure,Button btCancel,Button btDone,String flag){
		
		this.orderInfoActivity = content;
		this.tvStartPlace = tvStartPlace;
		this.tvEndPlace = tvEndPlace;
		this.tvPlanDate = tvPlanDate;
		this.tvGoodsUserPhone = tvGoodsUserPhone;
		this.tvGoodsAddress = tvGoodsAddress;
		this.tvOrderStatus = tvOrderStatus;
		this.tvGoodsName = tvGoodsName;
		this.tvGoodsPhoto = tvGoodsPhoto;
		this.btSure = btSure;
		this.btCancel = btCancel;
		this.btDone = btDone;
		this.flag = flag;
    }
	
	@Override 
	protected String doInBackground(String...params) { 
		// Only params[0] is read, as the key for HttpResponseUtil.getResponse. It sits outside the
		// try, so calling execute with no arguments throws instead of yielding "001".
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
				Toast.makeText(orderInfoActivity, "查看订单失败，请监检查网络是否连接!", Toast.LENGTH_LONG).show();
				orderInfoActivity.finish();
			}else{
				JSONObject mJsonObject = new JSONObject(tmp);
				String resultData = mJsonObject.getString("resultCode");
				// Any resultCode other than "1" is handled like a network failure: a toast, then
				// the activity closes.
				if(resultData.equals("1")){
					JSONArray ja = mJsonObject.getJSONArray("orderinfo");
					// Each entry writes to the same fields, so when the array holds several orders
					// the last one stays on screen; an empty array leaves every field unchanged.
					for(int i=0; i<ja.length(); i++){  
						JSONObject temp = (JSONObject)ja.get(i);
						setValue(temp.getString("startplace"),temp.getString("endplace"),
								temp.getString("plandate"),temp.getString("goodspersonphone"), 
								temp.getString("goodsaddress"),temp.getString("goodsname"), 
								temp.getString("goodsphoto"),temp.getString("onetoone"), 
								temp.getString("iscancel"),temp.getString("isdone"));
					}
				}else{
					Toast.makeText(orderInfoActivity, "查看订单失败，请监检查网络是否连接!", Toast.LENGTH_LONG).show();
					orderInfoActivity.finish();
				}
			}
		} catch (Exception ee) { ee.printStackTrace(); }	
	}
	private void setValue(String startplace,String endplace,String plandate,String goodssuserphone,
			String goodsaddress,String goodsname,String goodsphoto,String onetoone,String iscancel,
			String isdone){
    	//给相关界面文本框赋值
		tvStartPlace.setText(startplace);
		tvEndPlace.setText(endplace);
		tvPlanDate.setText(plandate);
		tvGoodsUserPhone.setText(goodssuserphone);
		tvGoodsAddress.setText(goodsaddress);
		tvGoodsName.setText(goodsname);
		// When the photo field reads "null", the placeholder drawable is set and no download
		// starts.
		if(goodsphoto.equals("null")){
			tvGoodsPhoto.setBackgroundResource(R.drawable.noimage);
		}else{
			//设置货源图片
			setViewValue(goodsphoto,tvGoodsPhoto);
		} 
		if(flag.equals("2")){
			//flag为2时只查看，隐藏全部操作按钮
			btSure.setVisibility(View.GONE);
			btCancel.setVisibility(View.GONE);
			btDone.setVisibility(View.GONE);
			// These are separate ifs, and isdone "1" is tested last, so it wins over any iscancel
			// value. A pair that matches none of them, such as iscancel "1" with isdone "0",
			// leaves the status text unchanged.
			if(iscancel.equals("0") && isdone.equals("0")){
				tvOrderStatus.setText("执行中");
			}
			if(iscancel.equals("2")&& isdone.equals("0")){
				tvOrderStatus.setText("已取消");
			}
			if(isdone.equals("1")){
				tvOrderStatus.setText("已完成");
			}
		}else{
			// Only cancel and done are shown for a running order; the sure button's visibility is
			// not touched here, so it keeps its earlier state.
			if(iscancel.equals("0") && isdone.equals("0")){
				//执行中
				btCancel.setVisibility(View.VISIBLE);
				btDone.setVisibility(View.VISIBLE);
				tvOrderStatus.setText("执行中");
			}
			if(iscancel.equals("2")&& isdone.equals("0")){
				//已取消
				tvOrderStatus.setText("已取消");
				btSure.setVisibility(View.GONE);
				btCancel.setVisibility(View.GONE);
				btDone.setVisibility(View.GONE);
			}
			if(isdone.equals("1")){
				//已完成
				tvOrderStatus.setText("已完成");
				btSure.setVisibility(View.GONE);
				btCancel.setVisibility(View.GONE);
				btDone.setVisibility(View.GONE);
			}
		}
	}
	private void setViewValue(String userphoto,ImageView iv){
		//设置货源图片
    	String fullUrl = orderInfoActivity.server_url + userphoto;
		try {
			new GetImageView(iv).execute(fullUrl);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	
}
