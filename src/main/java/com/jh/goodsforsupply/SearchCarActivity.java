/*
 * Car search screen: the user picks a start place, an end place and a plan date, and each search
 * builds a query URL that SearchCarPlanTask runs, with the place views and a refresh type passed
 * along. The field limit is a paging offset that every search path shares. A button search, a
 * successful return from request 105 or 106, or a type 1 refresh resets it to 0, while a type 2
 * refresh moves it 30 further. When no network is found at start, only a toast is shown, and no
 * listeners, preferences or server URL are set up.
 */
package com.jh.goodsforsupply;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.adapter.MyListAdapter;
import com.jh.httpAsync.SearchCarPlanTask;
import com.jh.moudle.CarOutPlanModel;
import com.jh.three.widget.PullToRefreshBase;
import com.jh.three.widget.PullToRefreshListView;
import com.jh.util.CheckNetWork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchCarActivity extends FatherActivity {

	TextView tvSFD;
	TextView tvZD;
	TextView tvplandate;
	Button btSearch;
	ImageView ivLL;
	LinearLayout linear;
	/**
	 * Offset sent as the limit query parameter; it moves in steps of 30 on type 2 refreshes and
	 * returns to 0 for every fresh search.
	 */
	int limit = 0;

	public String server_url = "";
	public LinearLayout ll_info;
	public ListView lv;
	public LinearLayout ll_progress;
	public LinearLayout ll_pullList;
	public ProgressBar pb;
	public PullToRefreshListView mDetailImgList;
	public List<CarOutPlanModel> l = new ArrayList<CarOutPlanModel>();
	public MyListAdapter myAdapter = null;
	int i = 0;

	Calendar c = Calendar.getInstance();
	/**
	 * Built once when the activity object is created, from the device clock; Calendar.MONTH counts
	 * from 0, hence the + 1, and formatTimeDay pads the day.
	 */
	String time = c.get(Calendar.YEAR) + "-" + formatTimeMonth(c.get(Calendar.MONTH) + 1) + "-"
			+ formatTimeDay(c.get(Calendar.DAY_OF_MONTH));

	SharedPreferences preferences;
	public String supplyphone;
	public String supplyname;
	int pullState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_car);

		// Views are looked up before the network check, so the date text is set even when offline.
		iniView();
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		} else {
			tvSFD.setText(LocationApplication.startplace);
			preferences = getSharedPreferences("goodsforsupply", Context.MODE_PRIVATE);
			// Missing entries default to empty strings.
			supplyphone = preferences.getString("userphone", "");
			supplyname = preferences.getString("username", "");
			server_url = ((LocationApplication) getApplication()).getSERVER_URL();
			// One date popup is built here and shown again at the bottom of the root view on each
			// tap.
			final SelectBirthday birth = new SelectBirthday(this);
			tvSFD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(SearchCarActivity.this, ProvinceActivity.class);
					// Request code 100 marks a start-place pick; onActivityResult writes the
					// returned value into tvSFD.
					startActivityForResult(i, 100);
				}
			});
			tvZD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(SearchCarActivity.this, ProvinceActivity.class);
					// Request code 101 routes the picked value to the end place instead.
					startActivityForResult(i, 101);
				}
			});
			ivLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					switchPlace();
				}
			});

			tvplandate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				}
			});

			btSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// A button search starts again from the first page and shows only the
						// progress panel while it runs.
						limit = 0;
						ll_pullList.setVisibility(View.GONE);
						ll_progress.setVisibility(View.VISIBLE);
						ll_info.setVisibility(View.GONE);
						searchCar("1",0);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});

			try {
				// The first load sends flag 0 with offset 0; every later search sends flag 1.
				searchCar("0",0);
			} catch (Exception ee) {
				ee.printStackTrace();
			}

			// The pull-to-refresh listener is wired only on the online path.
			setClickListener();
		}
	}

	/**
	 * Each call builds a new adapter over the shared list l and attaches it to the inner list
	 * view; the adapter also receives the place views and this activity.
	 */
	public void creatListView() {
		myAdapter = new MyListAdapter(getApplicationContext(), l, tvSFD, tvZD, this, lv);
		lv.setAdapter(myAdapter);
	}

	public void searchCar(String flag,int pull) throws UnsupportedEncodingException {
		// Place names are percent-encoded as GB2312 bytes, and the plan date goes in as raw text;
		// an unsupported charset throws here, before any request starts.
		String startPlace = URLEncoder.encode(tvSFD.getText().toString(), "gb2312");
		String endPlace = URLEncoder.encode(tvZD.getText().toString(), "gb2312");

		// Example: start A, end B, flag 1, limit 30 gives server_url +
		// SearchCarService.do?method=searchCarByPlace&startPlace=A&endPlace=B&flag=1&limit=30&plandate=
		// followed by the date text.
		String base_url = server_url + "SearchCarService.do?method=searchCarByPlace&startPlace=" + startPlace
				+ "&endPlace=" + endPlace + "&flag=" + flag + "&limit=" + limit + "&plandate="
				+ tvplandate.getText().toString();

		try {
			// pull is the refresh type that started this search, or 0 otherwise; any exception
			// from starting the task is printed and dropped.
			new SearchCarPlanTask(this,pull,tvSFD,tvZD).execute(base_url);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	private void iniView() {
		tvSFD = (TextView) findViewById(R.id.tvSFD);
		tvZD = (TextView) findViewById(R.id.tvZD);
		ivLL = (ImageView) findViewById(R.id.ll);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		mDetailImgList = (PullToRefreshListView) findViewById(R.id.listview);
		// The adapter goes on the list view that the pull-to-refresh widget wraps, not on the
		// widget itself.
		lv = mDetailImgList.getRefreshableView();
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_pullList = (LinearLayout) findViewById(R.id.ll_pullList);
		pb = (ProgressBar) findViewById(R.id.pb);
		tvplandate = (TextView) findViewById(R.id.tvplanDate);
		tvplandate.setText(time);
		btSearch = (Button) findViewById(R.id.btSearch);
	}

	private void setClickListener() {
		mDetailImgList.setOnRefreshListener(mOnrefreshListener);
	}

	/**
	 * Swaps the two place texts, so A to B becomes B to A; no search is run.
	 */
	private void switchPlace() {
		String strSFD = tvSFD.getText().toString();
		String strZD = tvZD.getText().toString();

		tvSFD.setText(strZD);
		tvZD.setText(strSFD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picker returns its choice under the extra key helloworld; a result other than
		// RESULT_OK leaves the text unchanged.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String val = data.getExtras().getString("helloworld");
			tvSFD.setText(val);
		}
		if (requestCode == 101 && resultCode == RESULT_OK) {
			String val = data.getExtras().getString("helloworld");
			tvZD.setText(val);
		}
		// Request codes 105 and 106 are not started in this class; a successful result from either
		// reruns the search from offset 0 with flag 1.
		if (requestCode == 105  && resultCode==RESULT_OK) { 
			try {
				limit = 0;
				searchCar("1",0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 106 && resultCode==RESULT_OK) { 
			try {
				limit = 0;
				searchCar("1",0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private String formatTimeMonth(int t) {
		String str = "";
		if (t >= 10) {
			str = t + "";
		} else {
			str = t + "";
		}
		return str;
	}

	/**
	 * Pads the day to two digits: 7 gives "07", 15 gives "15".
	 */
	private String formatTimeDay(int t) {
		String str = "";
		if (t >= 10) {
			str = t + "";
		} else {
			str = "0" + t;
		}
		return str;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	// 下拉刷新接口
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			try {
				 // Type 1 reloads from offset 0, and type 2 asks for the next page, moving the
				 // offset 0 to 30 to 60 and so on; any other type does nothing.
				 if(mDetailImgList.getRefreshType()==1){
					 limit = 0;
					 searchCar("1",mDetailImgList.getRefreshType());
				 }else if(mDetailImgList.getRefreshType()==2){
					 limit += 30;
					 searchCar("1",mDetailImgList.getRefreshType());
				 }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();

		// On returning to the screen it only warns when offline; no search is rerun.
		if (!CheckNetWork.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(this, "网络异常，当前无可用网络！", Toast.LENGTH_LONG).show();
		}

	}

}
