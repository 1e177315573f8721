/*
 * Loads one vehicle's details for CarPushToGoodsActivity, fills its views and wires its buttons
 * from the reply. doInBackground maps any exception to "001". onPostExecute reads the user's phone
 * and name from preferences, then on resultCode "1" walks the "searchcar" array. For each entry it
 * copies the ids and URL-encoded route into fields, sets the views, picks the main button's action
 * in sureAction and binds the call button. Those fields are shared state: the grab and order
 * dialogs build their request URLs from whatever the last entry left there. Any failure, including
 * a code other than "1", shows a toast and closes the activity.
 */
package com.jh.httpAsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jh.goodsforsupply.CarPushToGoodsActivity;
import com.jh.goodsforsupply.R;
import com.jh.httpconnutil.HttpResponseUtil;
import com.jh.util.AddCallLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPushToGoodsTask extends AsyncTask<String, Integer, String>{

	/**
	 * The activity's public views and fields (server_url, goodsplanid, carplanid, preferences, the
	 * buttons) are read and written directly from here.
	 */
	public CarPushToGoodsActivity carPushToGoodsActivity;
	String channelid ="";
    String startplace ="";
    String endplace ="";
    String plandate  ="";
    String flag  ="";
    String action =""; 
    /**
     * Empty until the grab button sets it to "2"; only creatdialogto sends it, as the action
     * parameter.
     */
    String updateAction =""; 
    String matchid ="";
    String supplyphone ="";
    String supplyname ="";
	
	public CarPushToGoodsTask(CarPushToGoodsActivity content){
		carPushToGoodsActivity =content;
	}
	@Override
	protected  String doInBackground(String... params) {
		  String key=params[0];
		String s = null;
		try {
			s = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			return "001";
		}
		return s;
	}

	
	@Override
	protected void onPostExecute(String result){
		   try{
			   // Read before the result is checked; the call dialog later logs the call with these
			   // caller details.
			   supplyphone =carPushToGoodsActivity.preferences.getString("userphone", "");
			   supplyname =carPushToGoodsActivity.preferences.getString("username", "");
			   // A null result fails here with an exception, which the outer catch turns into the
			   // same toast and close.
			   if (result.equals("001")) {
					Toast.makeText(carPushToGoodsActivity, "获取详情失败，请监检查网络是否连接!",
							Toast.LENGTH_LONG).show();
					carPushToGoodsActivity.finish();
				} else {

					JSONObject mJsonObject;
					mJsonObject = new JSONObject(result);
					String resultData = mJsonObject.getString("resultCode");
					if (resultData.equals("1")) {
						
						JSONArray ja = mJsonObject.getJSONArray("searchcar");
						// With several entries each pass overwrites the fields and views and
						// rebinds the listeners, so the last entry wins. An empty array leaves the
						// screen unfilled and the activity open.
						for (int i = 0; i < ja.length(); i++) {
							// Declared final so the call button's listener can read this entry's
							// userphone and drivername when it is tapped.
							final JSONObject temp = (JSONObject) ja.get(i);
							channelid =temp.getString("channelid");
							// Stored GB2312 URL-encoded because the dialogs append them raw to
							// query strings; setValue gets the unencoded values.
							startplace =URLEncoder.encode(temp.getString("startplace"),"gb2312");
							endplace =URLEncoder.encode(temp.getString("endplace"),"gb2312");
							plandate =URLEncoder.encode(temp.getString("plandate"),"gb2312");
							flag =temp.getString("flag");
							action =temp.getString("action");
							matchid =temp.getString("matchid");
							
							//设置详情参数
							 setValue(temp.getString("userphoto"),temp.getString("drivername"), temp.getString("carnumber"), temp.getString("startplace")
									  ,temp.getString("endplace"), temp.getString("plandate"), temp.getString("carsort"),temp.getString("carlength")
									  ,temp.getString("carload"), temp.getString("carphoto"),temp.getString("ismatch"));
							 // Only some flag and action pairs change the main button; any other
							 // pair leaves its label and listener as they were.
							 sureAction(flag, action);
							
						//拨打电话
							carPushToGoodsActivity.btlx.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try {
										creatdialog(temp.getString("userphone"),temp.getString("drivername"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					} else {
						Toast.makeText(carPushToGoodsActivity, "获取详情失败，请监检查网络是否连接!",
								Toast.LENGTH_LONG).show();
						carPushToGoodsActivity.finish();
					}
				}
				
				
				
		   }catch(Exception ee){
			   ee.printStackTrace();
			   Toast.makeText(carPushToGoodsActivity, "获取详情失败，请监检查网络是否连接!",
					   Toast.LENGTH_LONG).show();
			   carPushToGoodsActivity.finish();
		   }
	}
	/**
	 * The photo value is a path relative to server_url: "a.jpg" becomes server_url + "a.jpg",
	 * which GetImageView loads into the given view.
	 */
	private void setViewValue(String carphoto,ImageView iv) {
		String fullUrl = carPushToGoodsActivity.server_url + carphoto;
		try {
			new GetImageView(iv).execute(fullUrl);

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	
	  private void setValue(String driverphoto,String drivername, String carnumber, String startplace
			  ,String endplace, String plandate, String carsort,String carlength, String carload, String carphoto,String ismatch){
			    //司机昵称
				carPushToGoodsActivity.drivername.setText(drivername);
				//车牌号
				carPushToGoodsActivity.carnumber.setText(carnumber);
				carPushToGoodsActivity.tvplandate.setText(plandate);
				//启运地
				carPushToGoodsActivity.color_startPlace.setText(startplace);
				//目的地
				carPushToGoodsActivity.color_endPlace.setText(endplace);
				//车辆类型
				carPushToGoodsActivity.tvcarsort.setText(carsort);
				//车辆长度
				carPushToGoodsActivity.tvcarlength.setText(carlength);
				//车辆载重
				carPushToGoodsActivity.tvcarload.setText(carload);
				//司机头像
				if(driverphoto.equals("null")){
					
					// org.json's getString returns the text "null" for a JSON null, so that value
					// means there is no image and a placeholder drawable is used.
					carPushToGoodsActivity.driverphoto.setBackgroundResource(R.drawable.noimage);
				}else{
					setViewValue(driverphoto,carPushToGoodsActivity.driverphoto);
				}
				//车辆图片
				if(carphoto.equals("null")){
					
					carPushToGoodsActivity.carphoto.setBackgroundResource(R.drawable.noimage);
				}else{
					setViewValue(carphoto,carPushToGoodsActivity.carphoto);
				}
		}
	  
	  protected void creatdialog(final String userphone,final String drivername) {
			AlertDialog.Builder b = new AlertDialog.Builder(carPushToGoodsActivity);
			b.setMessage(userphone);
			b.setTitle("电话联系");

			b.setPositiveButton("联系", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					try {
						// The call is logged before it is placed; if logging throws
						// UnsupportedEncodingException, the call is skipped.
						AddCallLog.addCallLog(supplyphone, supplyname, userphone,drivername);
						carPushToGoodsActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userphone)));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			b.create().show();
		}
	  
	  protected void creatdialogto() {
			AlertDialog.Builder b = new AlertDialog.Builder(carPushToGoodsActivity);
			b.setMessage("您确定要抢单？");
			b.setTitle("提示");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// Built from fields set in onPostExecute: the route fields are already
					// encoded, while flag, channelid and matchid go in as received.
					String base_url = carPushToGoodsActivity.server_url + "GoodsOutPlanService.do?method=updateTempMatch&goodsplanid="
							+ carPushToGoodsActivity.goodsplanid + "&carplanid=" + carPushToGoodsActivity.carplanid + "&flag="+flag + "&startplace="+startplace
							+ "&endplace="+endplace + "&plandate="+plandate+"&channelid="+channelid+"&matchid="+matchid+"&action="+updateAction;
					try {
						// The second argument tells UpdateTempMatch this is the grab request; the
						// order dialog passes "2".
						new UpdateTempMatch(carPushToGoodsActivity,"1").execute(base_url);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			});
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			b.create().show();
		}
	  
	  protected void creatdialogToOrder() {
			AlertDialog.Builder b = new AlertDialog.Builder(carPushToGoodsActivity);
			b.setMessage("您确定选该车?");
			b.setTitle("提示");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// Sends the same parameters as the grab request, minus action, to a different
					// service.
					String base_url = carPushToGoodsActivity.server_url + "SearchCarService.do?method=crateOrder&goodsplanid="
							+ carPushToGoodsActivity.goodsplanid + "&carplanid=" + carPushToGoodsActivity.carplanid + "&flag="+flag + "&startplace="+startplace
							+ "&endplace="+endplace + "&plandate="+plandate+"&channelid="+channelid+"&matchid="+matchid;
					try {
						new UpdateTempMatch(carPushToGoodsActivity,"2").execute(base_url);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			});
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			b.create().show();
		}
	  
/**
 * 设置动作
 * @param flag
 * @param action
 */
	  private void sureAction(String flag,String action){
		  
		  //自己的货源
		  if(flag.equals("1")){
			  
			  //自动匹配，无需操作
			  if(action.equals("1")){
			  }else 
            //通知有意向
				  if(action.equals("2")){
					  // Own goods (flag "1") with action "2" become a choose-this-vehicle button
					  // that opens the order dialog. Action "1" leaves the button untouched.
					  carPushToGoodsActivity.btyy.setText("选他");
					  carPushToGoodsActivity.btyy.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								  creatdialogToOrder();
							}
						});  
			  }else if(action.equals("3")){
					  carPushToGoodsActivity.btyy.setText("已成交");
					  carPushToGoodsActivity.btyy.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								carPushToGoodsActivity.finish();
							} 
					  });
			  }
			  }
		  
			//平台的货源
		  if(flag.equals("2")){
			  
			  //没有抢单
			  if(action.equals("1")){

					  // Platform goods (flag "2") with action "1" become a grab button. Action "2"
					  // leaves it untouched.
					  carPushToGoodsActivity.btyy.setText("抢车");
					  carPushToGoodsActivity.btyy.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								  // Set when the button is tapped rather than when it is bound, so
								  // the grab URL carries action=2 only after this button is used.
								  updateAction ="2";
								  creatdialogto();
							}
						});  
			  }else 
		  //被抢单，无需操作
		   if(action.equals("2")){
		  }else 
		//达成协议
		if(action.equals("3")){
			  // Action "3" means a settled deal, under either flag; the button then just closes
			  // the screen.
			  carPushToGoodsActivity.btyy.setText("已成交");
			  carPushToGoodsActivity.btyy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						carPushToGoodsActivity.finish();
					} 
			  });
		  }
		  }
	  }
}
