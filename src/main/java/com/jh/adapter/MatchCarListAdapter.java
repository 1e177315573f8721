/*
 * Binds CarOutPlanModel rows to recycled list items that show a vehicle plan's date, route,
 * driver, plate number, car details and photo, for viewing and phoning only. No status texts or
 * order actions are set, and the phone text and icon are the only views that take clicks. A tap on
 * either opens a confirm dialog that records the call through AddCallLog and then dials the
 * driver. Photo addresses are built from the GoodsMatchInfoActivity's server_url field.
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
import android.widget.TextView;

import com.jh.goodsforsupply.GoodsMatchInfoActivity;
import com.jh.goodsforsupply.R;
import com.jh.httpAsync.GetImageView;
import com.jh.moudle.CarOutPlanModel;
import com.jh.util.AddCallLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MatchCarListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarOutPlanModel> list = new ArrayList<CarOutPlanModel>();
	GoodsMatchInfoActivity goodsMatchInfoActivity;
	private int[] colors = new int[] {  0xFF626569, 0xFF4F5257 };

	/**
	 * The list is kept by reference, so the owner must call notifyDataSetChanged after changing
	 * it; getView and the phone listeners read it directly.
	 */
	public MatchCarListAdapter(Context context, List<CarOutPlanModel> list,GoodsMatchInfoActivity goodsMatchInfoActivity) {
		this.mContext = context;
		this.list = list;
		this.goodsMatchInfoActivity = goodsMatchInfoActivity;
	}

	public int getCount() {
		return list.size();
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int pos) {
		return true;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The item view is created or reused through a ViewHolder kept as its tag, and then each shown
	 * field is set from the row at itemPosition, so a recycled view keeps no stale values.
	 */
	public View getView(final int itemPosition, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.matchitem, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.color_title);
			viewholder.startPlace = (TextView) convertView.findViewById(R.id.color_startPlace);
			viewholder.endPlace = (TextView) convertView.findViewById(R.id.color_endPlace);
			viewholder.carnumber = (TextView) convertView.findViewById(R.id.color_carnumber);
			viewholder.image = (ImageView) convertView.findViewById(R.id.color_order);
			viewholder.tvYU = (TextView) convertView.findViewById(R.id.tvYU);
			viewholder.drivername = (TextView) convertView.findViewById(R.id.drivername);
			viewholder.tvphone=(TextView)convertView.findViewById(R.id.tvPhone);
			viewholder.ivphone=(ImageView)convertView.findViewById(R.id.ivphone);
			viewholder.carphoto=(ImageView)convertView.findViewById(R.id.carphoto);
			viewholder.linear_Info=(LinearLayout)convertView.findViewById(R.id.linear_Info);
			viewholder.color_beizhu=(TextView)convertView.findViewById(R.id.color_beizhu);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(list.get(itemPosition).plandate);
		viewholder.startPlace.setText(list.get(itemPosition).startplace);
		viewholder.endPlace.setText(list.get(itemPosition).endplace);
		viewholder.drivername.setText(list.get(itemPosition).drivername);
		viewholder.carnumber.setText(list.get(itemPosition).carnumber);
		// The sort, length and load are joined into one line; sort "A", length "9.6" and load "20"
		// give "A长9.6载重20".
		viewholder.color_beizhu.setText(list.get(itemPosition).carsort+"长"+list.get(itemPosition).carlength+"载重"+list.get(itemPosition).carload);
		// A recycled row drops the photo of the row it showed, and that row's download.
		GetImageView.clear(viewholder.carphoto);
		// carphoto must be non-null, since equals is called on it. The exact text "null" shows the
		// placeholder drawable as the background, and any other value starts a download.
		if(list.get(itemPosition).carphoto.equals("null")){
			viewholder.carphoto.setBackgroundResource(R.drawable.noimage);
		}else{
			setViewValue(list.get(itemPosition).carphoto,viewholder.carphoto);
		}
		// Both phone listeners are set again on every bind and read the list at click time, so
		// they always use the row currently at this position.
		viewholder.tvphone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				creatdialog(list.get(itemPosition).userphone, list.get(itemPosition).drivername);
				
			}
		});
		viewholder.ivphone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				creatdialog(list.get(itemPosition).userphone, list.get(itemPosition).drivername);
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView color_beizhu;
		ImageView image = null;
		TextView tvYU = null;
		TextView title = null;
		TextView startPlace = null;
		TextView endPlace=null;
		TextView carnumber=null;
		TextView drivername=null;
		TextView tvphone=null;
		ImageView ivphone=null;
		ImageView carphoto=null;
		LinearLayout linear_Info=null;
		
	}
	private void setViewValue(String carphoto, ImageView carphotoView) {
		// The photo value is appended directly to server_url, so it must be relative to it: "B/"
		// plus "p.jpg" gives "B/p.jpg".
		String fullUrl = goodsMatchInfoActivity.server_url+carphoto;
		try {
			new GetImageView(carphotoView).execute(fullUrl);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
	}
	protected void creatdialog(final String userphone,final String drivername) {
		AlertDialog.Builder builder = new AlertDialog.Builder(goodsMatchInfoActivity);
		builder.setMessage(drivername);
		builder.setTitle("电话联系");
		builder.setPositiveButton("联系",new android.content.DialogInterface.OnClickListener() {
							
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									// Logging happens before dialing. If it throws
									// UnsupportedEncodingException, the exception is printed and
									// no call is started. ACTION_CALL dials at once and needs the
									// CALL_PHONE permission.
									AddCallLog.addCallLog(goodsMatchInfoActivity.supplyphone,goodsMatchInfoActivity.supplyname, userphone, drivername);
									goodsMatchInfoActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
											+ userphone)));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								
							}
						});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	public boolean areAllItemsEnabled1() {
		return true;
	}
}
