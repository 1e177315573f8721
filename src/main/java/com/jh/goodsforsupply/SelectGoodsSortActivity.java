/*
 * Shows a fixed list of goods categories and hands the tapped one back to the activity that
 * started this screen. getData fills the list before the adapter is built, so the list view opens
 * populated. The tap handler reads the same list by row position, returns its text under the
 * "helloworld" extra with RESULT_OK, and closes the screen.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jh.adapter.CarAdditionListAdapter;
import com.jh.moudle.CarAddition;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsSortActivity extends Activity {
	private ListView LvCarAddi;
	private CarAdditionListAdapter adapter;
	/**
	 * Shared by getData, the adapter and the click handler; the row position indexes straight into
	 * it, so the shown order and the list order must stay the same.
	 */
	private List<CarAddition> l = new ArrayList<CarAddition>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_goods_sort);

		getData();

		LvCarAddi = (ListView) findViewById(R.id.ltCarLoad);
		adapter = new CarAdditionListAdapter(this, l);
		LvCarAddi.setAdapter(adapter);
		LvCarAddi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent data = new Intent();

				// The second row (position 1) returns "设备".
				String val = l.get(position).carAddition;
				data.putExtra("helloworld", val);
				setResult(RESULT_OK, data);
				finish(); // 将页面销毁
			}
		});
	}

	private void getData() {
		l.add(new CarAddition("其他类型"));
		l.add(new CarAddition("设备"));
		l.add(new CarAddition("矿产"));
		l.add(new CarAddition("建材"));
		l.add(new CarAddition("食品"));

		l.add(new CarAddition("蔬菜"));
		l.add(new CarAddition("生鲜"));
		l.add(new CarAddition("药品"));
		l.add(new CarAddition("化工"));
		l.add(new CarAddition("木材"));

		l.add(new CarAddition("纺织品"));
		l.add(new CarAddition("日用品"));
		l.add(new CarAddition("电子产品"));
		l.add(new CarAddition("农副产品"));
	}

}
