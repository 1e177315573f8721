/*
 * Shows a list of orders, one recycled row per order with a car photo, route, plan date with goods
 * name, and a status word derived from the cancel and done flags. Photos load asynchronously from
 * the server prefix given to the constructor, or fall back to a placeholder when the photo field
 * is the text "null". Tapping a row opens the order detail screen with that order's id.
 */
package com.jh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.goodsforsupply.OrderInfoActivity;
import com.jh.goodsforsupply.R;
import com.jh.httpAsync.GetImageView;
import com.jh.moudle.CarOrderModel;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {
	
	private List<CarOrderModel> list = new ArrayList<CarOrderModel>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Prefix joined directly in front of each photo path to form the download URL.
	 */
	String server_url="";
	public MyOrderListAdapter(Context c, List<CarOrderModel> items,String server_url) {
		this.context = c;
		this.list = items;
		this.server_url = server_url;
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


	/**
	 * Inflates and caches child views only for a new row; a recycled row reuses the holder from
	 * its tag and is rebound from the list entry at this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int index = position;
		ViewHolder viewholder;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.new_order_item, null);
			viewholder=new ViewHolder();		
			viewholder.iv_carphoto=(ImageView)convertView.findViewById(R.id.iv_carphoto);
			viewholder.startplace=(TextView)convertView.findViewById(R.id.Tvstartplace);
			viewholder.endplace=(TextView)convertView.findViewById(R.id.endplace);
			viewholder.goodsplandate=(TextView)convertView.findViewById(R.id.tvgoodsplandate); 
			viewholder.status=(TextView)convertView.findViewById(R.id.tvstatus);
			viewholder.lay_main=(LinearLayout)convertView.findViewById(R.id.lay_main);
		
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder)convertView.getTag();
		}
		// A recycled row drops the photo of the row it showed, and that row's download.
		GetImageView.clear(viewholder.iv_carphoto);
		// The text "null" marks an order with no photo, so the placeholder is shown and nothing is
		// downloaded.
		if(list.get(position).carphoto.equals("null")){
			viewholder.iv_carphoto.setBackgroundResource(R.drawable.noimage);
		}else{
			setViewValue(list.get(position).carphoto,viewholder.iv_carphoto);
		}
		viewholder.startplace.setText(list.get(position).startplace);
		viewholder.endplace.setText(list.get(position).endplace);
		// Date and goods name share one view, separated by four spaces.
		viewholder.goodsplandate.setText(list.get(position).plandate + "    " + list.get(position).goodsname);
		// The listener is replaced on each bind and captures index, so a recycled row opens the
		// order it now shows; the id travels as "itemid".
		viewholder.lay_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent=new Intent(context,OrderInfoActivity.class);
				_intent.putExtra("itemid", list.get(index).orderid);
				_intent.putExtra("flag", "1");
				context.startActivity(_intent);
				
			}
		});
		// The three checks run in turn, so a later match overwrites an earlier one: for iscancel 2
		// and isdone 1 the second check sets the cancelled text and the third replaces it with the
		// done text.
		if(list.get(position).iscancel == 0 && list.get(position).isdone == 0){
			viewholder.status.setText("执行中");
		}
		if(list.get(position).iscancel == 2 && list.get(position).isdone == 0){
			viewholder.status.setText("已取消");
		}
		if(list.get(position).isdone == 1){
			viewholder.status.setText("已完成");
		}
		return convertView;
	}

	class  ViewHolder{
		
		TextView startplace = null;
		TextView endplace = null;
		TextView goodsplandate = null;
		TextView status = null;
		TextView goodsname = null;
		ImageView iv_carphoto = null;
		LinearLayout lay_main = null;
	}
	/**
	 * Concatenates the prefix and path and starts the asynchronous load; only exceptions thrown
	 * while starting it are caught and printed.
	 */
	private void setViewValue(String userphoto, ImageView iv) {
		String fullUrl = server_url+userphoto;

			try {
				new GetImageView(iv).execute(fullUrl);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
	}
	

}
