/*
 * Lists goods out plans with their places, date, goods name and weight, and matched car count.
 * When the count is not "0", the look button, the count and its message each open
 * GetMatchCarsActivity with the row's plainid. The remove icon opens a confirmation dialog.
 * Confirming it calls cancelGoodsOutPlan, which sends a cancel URL through GetCurrGoodsOutPlanTask
 * together with the activity and the ListView. Rows reuse recycled views through a ViewHolder, and
 * each click reads the list at its bound position.
 */
package com.jh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.goodsforsupply.CurrGoodsPlanListActivity;
import com.jh.goodsforsupply.GetMatchCarsActivity;
import com.jh.goodsforsupply.LocationApplication;
import com.jh.goodsforsupply.R;
import com.jh.httpAsync.GetCurrGoodsOutPlanTask;
import com.jh.moudle.GoodsOutPlanModel;

import java.util.ArrayList;
import java.util.List;

public class CurrGoodsOutPlanListAdapter extends ArrayAdapter{
	private CurrGoodsPlanListActivity currGoodsPlanListActivity;
	private List<GoodsOutPlanModel> list = new ArrayList<GoodsOutPlanModel>();
	private LayoutInflater mInflater;
	private Context context;
	private ListView lv;
	/**
	 * Resource ID 0 is passed because getView inflates its own layout and never uses the
	 * superclass's default row.
	 */
	public CurrGoodsOutPlanListAdapter(Context c,List<GoodsOutPlanModel> l,CurrGoodsPlanListActivity activity,ListView lv) {
		super(c,0,l);
		context=c;
		list=l;
		this.currGoodsPlanListActivity=activity;
		this.lv=lv;

	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder=null;
		// New rows are inflated and their eight child views looked up once; recycled rows get them
		// back from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_currcarlist_item, null);

			viewholder=new ViewHolder();
			viewholder.startPlace=(TextView) convertView.findViewById(R.id.TvPlace);
			viewholder.planDate=(TextView) convertView.findViewById(R.id.TvPlandate);
			viewholder.endPlace=(TextView) convertView.findViewById(R.id.TvendPlace);
			viewholder.TvGoodsname=(TextView) convertView.findViewById(R.id.TvGoodsname);
			viewholder.tvCarCoutn=(TextView) convertView.findViewById(R.id.tvCarCoutn);
			viewholder.remove=(ImageView) convertView.findViewById(R.id.remove);
			viewholder.btLook=(Button) convertView.findViewById(R.id.btLook);
			viewholder.tvCarCoutnmsg=(TextView) convertView.findViewById(R.id.tvCarCoutnmsg);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		viewholder.startPlace.setText(list.get(position).startplace);
		viewholder.planDate.setText(list.get(position).gooddate);
		viewholder.endPlace.setText(list.get(position).endplace);
		// For example, goodsname "steel" and goodsweight "20" display as "steel    20 吨".
		viewholder.TvGoodsname.setText(list.get(position).goodsname+"    "+list.get(position).goodsweight+" 吨");
		viewholder.tvCarCoutn.setText(list.get(position).carcount);
		// carcount is compared as the string "0", so a value such as "00" still counts as having
		// cars.
		if(list.get(position).carcount.equals("0")){
			// The button is hidden for a zero count, so a recycled row cannot keep a visible
			// button from an earlier position.
			viewholder.btLook.setVisibility(View.GONE);
		}else{
			viewholder.btLook.setVisibility(View.VISIBLE);
			viewholder.btLook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(currGoodsPlanListActivity,GetMatchCarsActivity.class);
					i.putExtra("goodsplanid", list.get(position).plainid);
					currGoodsPlanListActivity.startActivity(i);
				}
			});
		}
		
		// The count and its message stay visible for every row, so each repeats the zero check
		// before opening the match screen.
		viewholder.tvCarCoutn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!list.get(position).carcount.equals("0")){
					Intent i = new Intent(currGoodsPlanListActivity,GetMatchCarsActivity.class);
					i.putExtra("goodsplanid", list.get(position).plainid);
					currGoodsPlanListActivity.startActivity(i);	
				}
			}
		});
		viewholder.tvCarCoutnmsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!list.get(position).carcount.equals("0")){
					Intent i = new Intent(currGoodsPlanListActivity,GetMatchCarsActivity.class);
					i.putExtra("goodsplanid", list.get(position).plainid);
					currGoodsPlanListActivity.startActivity(i);	
				}
				
			}
		});
		// Passes the plan's date only for the dialog text and its plainid for the cancel request.
		viewholder.remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatdialogCancel(list.get(position).gooddate,list.get(position).plainid);
			}
		});
		return convertView;
	}

	  /**
	   * The positive button closes the dialog before sending the cancel, and any exception thrown
	   * while starting it is only printed. The negative button only closes the dialog.
	   */
	  protected void creatdialogCancel(String plandate,final String planid) {
			AlertDialog.Builder b = new AlertDialog.Builder(currGoodsPlanListActivity);
			b.setMessage("您确定要取消 " + plandate + " 日的发货吗?");
			b.setTitle("提示");

			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
						cancelGoodsOutPlan(planid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			b.create().show();
		}
	class ViewHolder{
		TextView startPlace;
		TextView planDate;
		TextView endPlace;
		TextView TvGoodsname;
		TextView tvCarCoutn;
		ImageView remove;
		Button btLook;
		TextView tvCarCoutnmsg;
	}
	
	/**
	 * The plan ID is appended without encoding. The task also receives the activity, the list view
	 * and 0 along with the URL.
	 */
	public void cancelGoodsOutPlan(String goodsplanid) {
		String base_url = ((LocationApplication) this.currGoodsPlanListActivity.getApplication()).getSERVER_URL()
				+ "GoodsOutPlanService.do?method=cancelGoodsOutPlan&goodsplanid="
				+goodsplanid;

		try {
			new GetCurrGoodsOutPlanTask(currGoodsPlanListActivity,lv,0).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();

		}
	}
}
