/*
 * Shows one tappable row per goods out plan, with text built from its date and its start and end
 * places. Tapping a row's text builds a push request URL and hands it to SelGoodsPushToCarTask.
 * The URL combines the host activity's server_url, carplanid and channelid with that row's places,
 * date and plainid. The adapter keeps the caller's list reference, so its getCount and getItem
 * read whatever that list holds at call time.
 */
package com.jh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.goodsforsupply.R;
import com.jh.goodsforsupply.SelectGoodsPushToCarActivity;
import com.jh.httpAsync.SelGoodsPushToCarTask;
import com.jh.moudle.GoodsOutPlanModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CarNumberListAdapter extends BaseAdapter{

	private List<GoodsOutPlanModel> list = new ArrayList<GoodsOutPlanModel>();
	private Context mContext;
	private SelectGoodsPushToCarActivity selectGoodsPushToCarActivity;
	private int[] colors = new int[] { 0XFF626569,0XFF4F5257};  
	/**
	 * Stores references only; the activity supplies the server address and IDs that each click
	 * reads when it builds its URL.
	 */
	public CarNumberListAdapter(Context c,List<GoodsOutPlanModel> l,SelectGoodsPushToCarActivity spa){
		mContext=c;
		selectGoodsPushToCarActivity=spa;
		list=l;
	}
	@Override
	public int getCount() {
		// An empty list yields zero rows, so getView is never called.
		return list.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	public boolean areAllItemsEnabled1() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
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
		// A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
		// and looked up.
		if(convertView==null){
		    convertView=LayoutInflater.from(mContext).inflate(R.layout.sel_car_number_item, null);

			viewholder=new ViewHolder();
			viewholder.title=(TextView) convertView.findViewById(R.id.TvTitle);

			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		
		// For example, gooddate "15", startplace "A" and endplace "B" display as "15日从A到B".
		viewholder.title.setText(list.get(position).gooddate+"日从"+list.get(position).startplace+"到"+list.get(position).endplace);
		// The listener is replaced on every bind, so a recycled row's click always uses the
		// position it currently shows.
		viewholder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String base_url = null;

				try {
					// Only the place names are URL-encoded, as gb2312, so non-ASCII text survives
					// the query string; the date, IDs and flag 1 are appended as they are.
					base_url = selectGoodsPushToCarActivity.server_url+"CarOutPlanService.do?method=pushMessage&caroutplanid="+selectGoodsPushToCarActivity.carplanid+"&startplace="
							+ URLEncoder.encode(list.get(position).startplace, "gb2312")
							+ "&endplace=" + URLEncoder.encode(list.get(position).endplace, "gb2312")
							+ "&plandate=" + list.get(position).gooddate
							+ "&goodsplanid="
							+ list.get(position).plainid+ "&channelid="+selectGoodsPushToCarActivity.channelid + "&flag="+1;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				new SelGoodsPushToCarTask(selectGoodsPushToCarActivity).execute(base_url);
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView title=null;
	}
}
