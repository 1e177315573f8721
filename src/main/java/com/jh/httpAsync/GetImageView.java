/*
 * Downloads one image in the background and shows it in the ImageView given to the constructor.
 * When nothing could be decoded, it falls back to the noimage drawable. The constructor tags the
 * view with the task, so clear can cancel the latest download before the view is reused.
 */
package com.jh.httpAsync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jh.goodsforsupply.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetImageView extends AsyncTask<String, Integer, Bitmap>{
	private ImageView iv;
		
	public GetImageView(ImageView image) {
		iv = image;
		// The view keeps its latest download, for clear.
		iv.setTag(this);
	}

	/** For a recycled row: stops the view's running download and drops the picture it shows. */
	public static void clear(ImageView image) {
		if (image.getTag() instanceof GetImageView) {
			((GetImageView) image.getTag()).cancel(true);
		}
		image.setImageDrawable(null);
	}

	@Override
	protected Bitmap doInBackground(String... args) {
		Bitmap img = null;
		String key = args[0];
		try {
		URL picurl = new URL(key);
		// 获得连接
		HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
		conn.setConnectTimeout(6000);// 设置超时
		conn.setDoInput(true);
		conn.setUseCaches(false);// 不缓存
		conn.connect();
		InputStream is = conn.getInputStream();// 获得图片的数据流
		 // decodeStream returns null for data it cannot decode. onPostExecute turns that into the
		 // placeholder, as it does for any exception here.
		 img  = BitmapFactory.decodeStream(is);
		is.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return img;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			if (result == null) {
				// The placeholder is set as the background, so any image already set on the view
				// is drawn over it.
				iv.setBackgroundResource(R.drawable.noimage);
			} else {
				iv.setImageBitmap(result);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
