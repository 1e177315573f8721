/*
 * Loads one car's trip details from a URL in the background and writes them into the views passed
 * to the constructor. On resultCode "1", each entry of the "searchcar" array goes through
 * setValue, which sets the texts and starts a GetImageView download for each photo path. Any
 * failure finishes SearchCarOutInfoActivity after a toast: a request exception, any other
 * resultCode, or a parse error.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.goodsforsupply.R;
import com.jh.goodsforsupply.SearchCarOutInfoActivity;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCarOutPlanTask extends AsyncTask<String, Integer, String> {
	private SearchCarOutInfoActivity searchCarOutInfoActivity;
	TextView drivername;
	ImageView driverphoto, carphoto;
	TextView carnumber, tvplandate, color_startPlace, color_endPlace,
			tvcarsort, tvcarlength, tvcarload;
	Button btlx, btyy;

	public GetCarOutPlanTask(SearchCarOutInfoActivity context,
			ImageView driverphoto, TextView drivername, TextView carnumber,
			TextView tvplandate, TextView color_startPlace,
			TextView color_endPlace, TextView tvcarsort, TextView tvcarlength,
			TextView tvcarload, ImageView carphoto, Button btlx, Button btyy) {
		this.searchCarOutInfoActivity = context;
		this.drivername = drivername;
		this.driverphoto = driverphoto;
		this.carnumber = carnumber;
		this.tvplandate = tvplandate;
		this.color_startPlace = color_startPlace;
		this.color_endPlace = color_endPlace;
		this.tvcarsort = tvcarsort;
		this.tvcarlength = tvcarlength;
		this.tvcarload = tvcarload;
		this.carphoto = carphoto;
		this.btlx = btlx;
		this.btyy = btyy;
	}

	protected String doInBackground(String... args) {
		String result;
		/**
		 * args: 0->url
		 */
		String url = args[0];
		try {
			result = HttpResponseUtil.getResponse(url);
		} catch (Exception ee) {
			ee.printStackTrace();
			// The sentinel "001" tells onPostExecute that the request threw.
			result = "001";
		}
		return result;
	}

	protected void onPostExecute(String result) {
		try {
			if (result.equals("001")) {
				Toast.makeText(searchCarOutInfoActivity,
						"查看车辆详情失败，请监检查网络是否连接!", Toast.LENGTH_LONG).show();
				searchCarOutInfoActivity.finish();
			} else {
				JSONObject mJsonObject = new JSONObject(result);
				String resultData = mJsonObject.getString("resultCode");
				// Only "1" counts as success. For example, "0" closes the screen just like a
				// network error.
				if (resultData.equals("1")) {
					JSONArray ja = mJsonObject.getJSONArray("searchcar");
					// Every entry writes to the same views, so with two entries the second one is
					// what stays shown.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject temp = (JSONObject) ja.get(i);
						setValue(temp.getString("userphoto"),
								temp.getString("drivername"),
								temp.getString("carnumber"),
								temp.getString("plandate"),
								temp.getString("startplace"),
								temp.getString("endplace"),
								temp.getString("carsort"),
								temp.getString("carlength"),
								temp.getString("carload"),
								temp.getString("carphoto"));
					}
				} else {
					Toast.makeText(searchCarOutInfoActivity,
							"查看车辆详情失败，请监检查网络是否连接!", Toast.LENGTH_LONG).show();
					searchCarOutInfoActivity.finish();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Toast.makeText(searchCarOutInfoActivity,
					"查看车辆详情失败，请监检查网络是否连接!", Toast.LENGTH_LONG).show();
			searchCarOutInfoActivity.finish();
		}
	}

	// 更新UI
	private void setValue(String driverPhotoUrl, String driverName,
			String carNumber, String planDate, String startPlace,
			String endPlace, String carSort, String carLength, String carLoad,
			String carPhotoUrl) {
		// Runs on the UI thread from onPostExecute, so the views are set directly. Photo loading
		// is handed to separate GetImageView tasks.
		drivername.setText(driverName);
		carnumber.setText(carNumber);
		tvplandate.setText(planDate);
		color_startPlace.setText(startPlace);
		color_endPlace.setText(endPlace);
		tvcarsort.setText(carSort);
		tvcarlength.setText(carLength);
		tvcarload.setText(carLoad);

		// getString returns the text "null" for a JSON null, so only that exact value gets the
		// placeholder. An empty string is still fetched as server_url alone.
		if (driverPhotoUrl.equals("null")) {
			driverphoto.setBackgroundResource(R.drawable.noimage);
		} else {
			setViewValue(driverPhotoUrl, driverphoto);
		}
		if (carPhotoUrl.equals("null")) {
			carphoto.setBackgroundResource(R.drawable.noimage);
		} else {
			setViewValue(carPhotoUrl, carphoto);
		}
	}

	// 设置ImageView的值
	private void setViewValue(String carphoto, ImageView iv) {
		// Photo values are paths appended to the activity's server_url; "a.jpg" becomes server_url +
		// "a.jpg".
		String fullUrl = searchCarOutInfoActivity.server_url + carphoto;
		try {
			// Each photo gets its own task. This catch covers only errors raised while starting
			// the task; download errors are handled inside GetImageView.
			new GetImageView(iv).execute(fullUrl);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

}
