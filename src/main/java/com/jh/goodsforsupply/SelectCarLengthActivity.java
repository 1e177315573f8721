/*
 * Picker with a fixed list of vehicle lengths; a tap returns the chosen text to the caller under
 * the extra helloworld with RESULT_OK and closes the screen. The list is filled before the adapter
 * is attached. Leaving with Back sets no result, so the caller gets RESULT_CANCELED.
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

public class SelectCarLengthActivity extends Activity {

	private ListView LvCarAddi;
	private List<CarAddition> l=new ArrayList<CarAddition>();
	private CarAdditionListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_car_length);	
		getData();
		LvCarAddi=(ListView) findViewById(R.id.ltCarLength);
		adapter=new CarAdditionListAdapter(SelectCarLengthActivity.this, l);
		LvCarAddi.setAdapter(adapter);	
		LvCarAddi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) { 
				Intent data = new Intent();
				// The position maps straight to l because the list has no header views.
				String val = l.get(position).carAddition;
				data.putExtra("helloworld", val); 
				setResult(RESULT_OK, data);
				finish();
				
			}
		});
	}
	private void getData(){
		// Insertion order is display order, longest first.
		l.add(new CarAddition("24米"));
		l.add(new CarAddition("22米"));
		l.add(new CarAddition("20米"));
		l.add(new CarAddition("18.5米")); 
		l.add(new CarAddition("17.5米")); 
		l.add(new CarAddition("16.5米")); 
		l.add(new CarAddition("15米")); 
		l.add(new CarAddition("13.5米"));
		l.add(new CarAddition("13米")); 
		l.add(new CarAddition("12米")); 
		l.add(new CarAddition("9.6米")); 
		l.add(new CarAddition("8米")); 
		l.add(new CarAddition("7.2米")); 
		l.add(new CarAddition("6.8米")); 
		l.add(new CarAddition("6.5米"));
		l.add(new CarAddition("6.2米")); 
		l.add(new CarAddition("5.8米")); 
		l.add(new CarAddition("5.2米")); 
		l.add(new CarAddition("4.2米"));
	}

}
