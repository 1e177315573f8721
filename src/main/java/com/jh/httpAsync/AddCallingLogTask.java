/*
 * Sends a GET to the URL given as the first execute argument and ignores the reply; exceptions are
 * only printed and onPostExecute does nothing.
 */
package com.jh.httpAsync;

import android.os.AsyncTask;

import com.jh.httpconnutil.HttpResponseUtil;

public class AddCallingLogTask extends AsyncTask<String, Integer, String>{
	
	@Override
	protected  String doInBackground(String... params) {
		  String key=params[0];
		String s = null;
		try {
			s = HttpResponseUtil.getResponse(key);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return s;
	}

	
	@Override
	protected void onPostExecute(String result){
	}
}
