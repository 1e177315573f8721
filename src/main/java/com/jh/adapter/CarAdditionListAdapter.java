/*
 * Shows each CarAddition as one line of a list, putting its toString into the tvCarAddition view
 * of the car_addition_item row layout.
 */
package com.jh.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jh.goodsforsupply.R;
import com.jh.moudle.CarAddition;

import java.util.List;

/**
 * 车型、车长、货物类型选择列表，每项一行文字（CarAddition.toString）
 */
public class CarAdditionListAdapter extends ArrayAdapter<CarAddition> {

	public CarAdditionListAdapter(Context context, List<CarAddition> list) {
		super(context, R.layout.car_addition_item, R.id.tvCarAddition, list);
	}
}
