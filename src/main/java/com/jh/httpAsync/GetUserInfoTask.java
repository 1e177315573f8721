/*
 * Fetches a user's profile and fills the given DriverMessageActivity views with it. The
 * constructor builds and shows a horizontal progress dialog at once, so the task must be created
 * on the UI thread just before execute. doInBackground sets that bar to 0 and then 100 before the
 * request starts. onPostExecute dismisses the dialog, fills name and address, and hands the photo
 * path to setViewValue, or shows a toast on failure.
 */
package com.jh.httpAsync;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jh.goodsforsupply.DriverMessageActivity;
import com.jh.goodsforsupply.LocationApplication;
import com.jh.goodsforsupply.R;
import com.jh.httpconnutil.HttpResponseUtil;

import org.json.JSONObject;

public class GetUserInfoTask extends AsyncTask<String, Integer, String> {
	ProgressDialog pdialog;
	private DriverMessageActivity driverMessageActivity;
	EditText tvusername;
	ImageView tvuserphoto;
	EditText tvaddress;
	
	public GetUserInfoTask(DriverMessageActivity context,EditText tvusername,ImageView tvuserphoto,
			EditText tvaddress) {
		driverMessageActivity=context;
		this.tvusername=tvusername;
		this.tvuserphoto=tvuserphoto;
		this.tvaddress=tvaddress;
		pdialog = new ProgressDialog(driverMessageActivity);
		pdialog.setTitle("请稍后！");
		pdialog.setMessage("获取数据中...");
		pdialog.setMax(100);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		 publishProgress(0);
		
		String result = null;
		String key = params[0];
		try { 
			publishProgress(100);
			result = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
			// Any exception becomes "001", which onPostExecute reads as a failed request.
			result = "001";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismissed before the try, so the dialog closes on every outcome, including a null or
		// malformed reply.
		pdialog.dismiss();
		try {
				if (result.equals("001")) {
					Toast.makeText(driverMessageActivity, "获取信息失败，请监检查网络是否连接!",
							Toast.LENGTH_LONG).show();
				} else {
					JSONObject mJsonObject = new JSONObject(result);
					String rCode = mJsonObject.getString("resultCode");
					if (rCode.equals("1")) {
						String v_username = mJsonObject.getString("username");
						String v_userphoto = mJsonObject.getString("userphoto");
						String v_address = mJsonObject.getString("address");
						tvusername.setText(v_username);
						tvaddress.setText(v_address);
							// A photo value of the literal text null gets the bundled noimage
							// background instead of a download.
							if (v_userphoto.equals("null")) {
								tvuserphoto.setBackgroundResource(R.drawable.noimage);
							} else {
							    setViewValue(v_userphoto,tvuserphoto);
							}
					} else {
						Toast.makeText(driverMessageActivity, "获取信息失败，请监检查网络是否连接!",
								Toast.LENGTH_LONG).show();
					}
				}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}
	
	private void setViewValue(String image,ImageView imageView) {
		// The image URL is the server URL held by LocationApplication followed directly by the
		// photo path, with no separator added; GetImageView then loads it into tvuserphoto.
		String url = ((LocationApplication) driverMessageActivity.getApplication()).getSERVER_URL() + image;
				try {
					new GetImageView(tvuserphoto).execute(url);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		pdialog.setProgress(values[0]);
	}
	
}
