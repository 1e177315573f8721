/*
 * Two-step place picker. The list first shows the provinces. Picking one replaces the list with
 * that province's cities, and picking a city returns it and closes.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 选择地点：先列省份，再列所选省份的城市，选中的城市以 "helloworld" 返回
 */
public class ProvinceActivity extends Activity {
	private ListView lvPlace;
	private String[] cities = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_province);
		lvPlace = (ListView) findViewById(R.id.lvPlace);
		final String[] provinces = getResources().getStringArray(R.array.provinces);
		// Entry i of this array holds the comma-separated cities of province i in the provinces
		// array, so both arrays must have the same order and length.
		final String[] provinceCities = getResources().getStringArray(R.array.cities);
		showList(provinces);
		lvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null cities array means the provinces are shown. After the first pick the list
				// stays on cities and there is no way back to the provinces.
				if (cities == null) {
					cities = provinceCities[position].split(",");
					showList(cities);
				} else {
					Intent data = new Intent();
					data.putExtra("helloworld", cities[position]);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	private void showList(String[] places) {
		lvPlace.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places));
	}
}
