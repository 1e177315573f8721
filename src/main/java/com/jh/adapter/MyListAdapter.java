/*
 * Fills a list of vehicle departure plans, one inflated row per plan, showing route, driver, plate
 * number, a vehicle description line and a car photo loaded asynchronously from
 * searchCarActivity's server_url. Each row wires three taps: the push view asks for confirmation
 * and then opens the goods-selection screen for a result, the phone view asks for confirmation and
 * then logs and places a call, and the info area opens the plan detail screen. searchCarActivity
 * serves as the context for every dialog and intent, and supplies the server prefix and the caller
 * identity used in the call log.
 */
package com.jh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.goodsforsupply.R;
import com.jh.goodsforsupply.SearchCarActivity;
import com.jh.goodsforsupply.SearchCarOutInfoActivity;
import com.jh.goodsforsupply.SelectGoodsPushToCarActivity;
import com.jh.httpAsync.GetImageView;
import com.jh.moudle.CarOutPlanModel;
import com.jh.util.AddCallLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
	private String[] mListStr;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so rows read
	 * whatever that list holds when getView runs.
	 */
	private List<CarOutPlanModel> list = new ArrayList<CarOutPlanModel>();
	private int[] colors = new int[] {0xff626569,0xff4f5257};
	private Context mContext;
	TextView tvSFD;// 始发地
	TextView tvMDD;// 目的地
	/**
	 * Used instead of mContext for dialogs and intents; the dialogs need an activity context, and
	 * startActivityForResult must reach this activity.
	 */
	SearchCarActivity searchCarActivity;

	ListView mDetailImgList;

	public MyListAdapter(Context context, List<CarOutPlanModel> items,
			TextView sfd, TextView mdd,
			SearchCarActivity searchCarActivity,
			ListView detailImgList) {
		this.mContext=context;
		this.list=items;
		this.tvSFD = sfd;
		this.tvMDD = mdd;
		this.searchCarActivity = searchCarActivity;
		this.mDetailImgList = detailImgList;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public boolean areAllItemsEnabled(){
		return true;
	}
	public boolean areAllItemsEnabled1(){
		return true;
	}
	@Override
	public boolean isEnabled(int position){
		return true;
	}


	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position itself is the id; rows have no separate stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A final copy of the position is captured by the listeners below, so each click reads the
		// plan at the row's current position.
		final int index=position;
		ViewHolder viewholder;
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item, null);		
			viewholder=new ViewHolder();
			viewholder.title=(TextView)convertView.findViewById(R.id.color_title);
			viewholder.startPlace=(TextView)convertView.findViewById(R.id.color_startPlace);
			viewholder.endPlace=(TextView)convertView.findViewById(R.id.color_endPlace);
			viewholder.carnumber=(TextView)convertView.findViewById(R.id.color_carnumber);
			viewholder.tvYU=(TextView)convertView.findViewById(R.id.tvYU) ;
			viewholder.drivername=(TextView)convertView.findViewById(R.id.drivername); 
			viewholder.tvphone=(TextView)convertView.findViewById(R.id.tvPhone);
			viewholder.carphoto=(ImageView)convertView.findViewById(R.id.carphoto);
			viewholder.linear_Info=(LinearLayout)convertView.findViewById(R.id.linear_Info);
			viewholder.color_beizu=(TextView)convertView.findViewById(R.id.color_beizu);

			// Storing the holder in the tag is what lets the else branch recover it when this view
			// comes back recycled.
			convertView.setTag(viewholder);
		}

		else
		{
			viewholder=(ViewHolder)convertView.getTag();
		}
		
		viewholder.title.setText(list.get(position).plandate );
		viewholder.startPlace.setText(list.get(position).startplace );
		viewholder.endPlace.setText(list.get(position).endplace );
		viewholder.drivername.setText(list.get(position).drivername);
		viewholder.carnumber.setText(list.get(position).carnumber);
		// Builds the description line from the vehicle sort, length and load with fixed labels
		// between them.
		viewholder.color_beizu.setText(list.get(position).carsort+"长"
		+list.get(position).carlength+"载重"+ list.get(position).carload);
		// A recycled row drops the photo of the row it showed, and that row's download.
		GetImageView.clear(viewholder.carphoto);
		// The text "null" in carphoto means no photo, and the row gets the local placeholder image
		// instead of a download.
		if(list.get(position).carphoto.equals("null")){
			viewholder.carphoto.setBackgroundResource(R.drawable.noimage);
		}else{
			setViewValue(list.get(position).carphoto,viewholder.carphoto);
		}
		// Listeners are set again on every call, replacing those of the row's previous position
		// when the view is recycled.
		viewholder.tvYU.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				creatdialog(list.get(index).planid,list.get(index).carnumber,list.get(index).plandate,list.get(index).channelid);
			}
		});
		viewholder.tvphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatdialog(list.get(index).userphone,list.get(index).drivername);
			}
		});
		
		viewholder.linear_Info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent=new Intent(searchCarActivity,SearchCarOutInfoActivity.class);
				_intent.putExtra("planid", list.get(index).planid);
				_intent.putExtra("userphone", list.get(index).userphone);
				_intent.putExtra("username", list.get(index).drivername);
				_intent.putExtra("carnumber", list.get(index).carnumber);
				_intent.putExtra("plandate", list.get(index).plandate);
				_intent.putExtra("startplace", list.get(index).startplace);
				_intent.putExtra("endplace", list.get(index).endplace);
				_intent.putExtra("plandate", list.get(index).plandate);
				_intent.putExtra("channelid", list.get(index).channelid);
				_intent.putExtra("flag", "1");
				searchCarActivity.startActivity(_intent);
				
			}
		});



		return convertView;

	}

	//定制一个模态对话框，由用户选择是否向该出车计划推送货源或取消
		protected void creatdialog(final String planid,String carnumber,String plandate,final String channelid) {
			// The dialog is built on the activity because a dialog cannot be shown on a
			// non-activity context.
			AlertDialog.Builder b=new AlertDialog.Builder(searchCarActivity);//这里需要参数context
			b.setMessage("您确定要向车号为"+carnumber+"的"+plandate+"号的出车计划推送货源吗?");//对话框上的内容
			b.setTitle("推送货源");//对话框上的标题
			b.setPositiveButton("确定",//在对话框中添加一个确定按钮
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								// Exceptions from opening the goods screen are only printed, so a
								// failure leaves the dialog dismissed with no screen change.
								searchCar(planid,channelid);
							} catch (Exception e) {
								e.printStackTrace();
							}//跳转到选择货源页面
						   
						}
						});
			b.setNegativeButton("取消",//在对话框中添加一个取消按钮
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

				AlertDialog ad=b.create();//创建模态对话框
				ad.show();
		}
	/**
	 * Passes only the plan id and channel id; the chosen goods come back to searchCarActivity's
	 * result handler under request code 106.
	 */
	public void searchCar(String planid,String channelid) throws UnsupportedEncodingException {
		Intent i = new Intent(searchCarActivity,SelectGoodsPushToCarActivity.class);
		i.putExtra("planid",planid);
		i.putExtra("channelid",channelid);
		searchCarActivity.startActivityForResult(i, 106);
	}

	/**
	 * Caches the child views of one inflated row so rebinding a recycled row needs no lookups.
	 */
	class  ViewHolder{

		TextView color_beizu;//得到备注框对象
		TextView tvYU = null;//得到预推送对象
		TextView title = null;//得到title框
		TextView startPlace = null;//开始地点
		TextView endPlace=null;//目的地
		TextView carnumber = null;//车辆信息
		TextView drivername = null;
		TextView tvphone = null;
		ImageView carphoto = null;
		LinearLayout linear_Info=null;

	}

	/**
	 * The URL is a plain concatenation with no separator added, so server_url must already end
	 * where the photo path begins.
	 */
	private void setViewValue(String carphoto, ImageView iv) {
		String fullUrl = searchCarActivity.server_url+carphoto;



		try {
				// GetImageView loads and sets the image off the calling thread; the catch covers
				// only errors raised while starting it.
				new GetImageView(iv).execute(fullUrl);
				

			} catch (Exception ee) {
				ee.printStackTrace();
			}
	}

	//定制一个模态对话框，由用户选择是否拨打电话或取消
			protected void creatdialog(final String userphone,final String drivername) {
				AlertDialog.Builder b=new AlertDialog.Builder(searchCarActivity);//这里需要参数context
				b.setMessage(drivername);//对话框上的内容
				b.setTitle("电话联系");//对话框上的标题
				b.setPositiveButton("联系",//在对话框中添加一个联系按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									// The call is logged with the supplier's phone and name before
									// dialing, so an encoding failure in logging skips the call as
									// well.
									AddCallLog.addCallLog(searchCarActivity.supplyphone, searchCarActivity.supplyname, userphone,drivername);
									// ACTION_CALL dials immediately without opening the dialer,
									// which needs the CALL_PHONE permission.
									searchCarActivity.startActivity(
										new  Intent(Intent.ACTION_CALL, Uri.parse("tel:"+userphone)));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							   
							}
							});
				b.setNegativeButton("取消",//在对话框中添加一个取消按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
	
					AlertDialog ad=b.create();//创建模态对话框
					ad.show();
			}

}
