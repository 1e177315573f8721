/*
 * Picker with a fixed list of vehicle types; a tap returns the chosen text under the extra
 * helloworld with RESULT_OK and closes the screen. Leaving with Back gives the caller
 * RESULT_CANCELED.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jh.adapter.CarAdditionListAdapter;
import com.jh.moudle.CarAddition;

import java.util.ArrayList;
import java.util.List;

public class SelectCarSortActivity extends Activity {

	private ListView LvCarAddi;
	private List<CarAddition> l=new ArrayList<CarAddition>();
	private CarAdditionListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_car_sort);
		getData();
		LvCarAddi=(ListView) findViewById(R.id.ltCarNumber);
		adapter=new CarAdditionListAdapter(SelectCarSortActivity.this, l);
		LvCarAddi.setAdapter(adapter);
		LvCarAddi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) { 
				Intent data = new Intent();
				// The position indexes l directly, since no header views are added.
				String val = l.get(position).carAddition;
				data.putExtra("helloworld", val); 
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	
	private void getData(){
		// Entries appear in this order, with the catch-all last.
		l.add(new CarAddition("厢式车"));
		l.add(new CarAddition("平板车"));
		l.add(new CarAddition("高低板车")); 
		l.add(new CarAddition("高栏车"));
		l.add(new CarAddition("中栏车")); 
		l.add(new CarAddition("低栏车"));
		l.add(new CarAddition("罐式车")); 
		l.add(new CarAddition("冷藏车")); 
		l.add(new CarAddition("保温车"));
		l.add(new CarAddition("危险品车")); 
		l.add(new CarAddition("铁笼车")); 
		l.add(new CarAddition("集装车")); 
		l.add(new CarAddition("自卸货车")); 
		l.add(new CarAddition("其他"));
	}

}
