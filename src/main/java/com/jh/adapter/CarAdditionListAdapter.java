package com.jh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.goodsforsupply.R;
import com.jh.moudle.CarAddition;

import java.util.List;

/**
 * 车型、车长、货物类型选择列表，每项一行文字
 */
public class CarAdditionListAdapter extends BaseAdapter {
	private Context context;
	private List<CarAddition> list;

	public CarAdditionListAdapter(Context context, List<CarAddition> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_addition_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvCarAddition)).setText(list.get(position).carAddition);
		return convertView;
	}
}
