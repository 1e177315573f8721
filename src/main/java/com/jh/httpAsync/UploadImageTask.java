/*
 * Uploads one image file to the URL given as the first argument, using the shared UploadUtil
 * instance. A horizontal progress dialog is shown from construction until onPostExecute dismisses
 * it. Upload status goes to the activity, which is registered as UploadUtil's listener.
 * doInBackground always returns null and only logs exceptions.
 */
package com.jh.httpAsync;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jh.goodsforsupply.FatherActivity;

import java.util.HashMap;
import java.util.Map;

public class UploadImageTask extends AsyncTask<String, Integer, String> {
	private FatherActivity fatherActivity = null; // 传值Activity

	ProgressDialog pdialog;
	private String picPath = null;

	/*
	 * 构造函数
	 */
	public UploadImageTask(FatherActivity context, String imagepath) {
		this.fatherActivity = context;
		this.picPath = imagepath;
		this.pdialog = new ProgressDialog(fatherActivity);
		pdialog.setTitle("请稍后！");
		pdialog.setMessage("获取数据中...");
		pdialog.setMax(100);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.show();
	}

	@Override
	protected String doInBackground(String... params) {

		String key = params[0];
		// 封装传递到服务器的数据
		try {
			String fileKey = "pic";
			UploadUtil uploadUtil = UploadUtil.getInstance();
			Map<String, String> uploadParams = new HashMap<String, String>();
			uploadParams.put("orderId", "11111");

			// The listener has to be set before uploadFile so that the activity receives this
			// upload's events.
			uploadUtil.setOnUploadProcessListener(fatherActivity); // 设置监听器监听上传状态
			uploadUtil.uploadFile(picPath, fileKey, key, uploadParams);

		} catch (Exception ee) {
			ee.printStackTrace();

		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		pdialog.dismiss();

	}
}
