/*
 * Image picker screen. It starts the camera or the gallery, copies the returned image into a new
 * file in the app's cache directory and returns that file's path as "photo_path".
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选择，以 "photo_path" 返回图片文件路径
 */
public class SelectPicActivity extends Activity {
	/**
	 * Request codes that tell the camera result apart from the gallery result in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.btTakePhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			}
		});
		findViewById(R.id.btPickPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			}
		});
		findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The camera's picture or the picked one is written to a file of the app's own, whose path
	 * goes back to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or with no data the method returns and the picker screen stays open.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The current time in milliseconds in the name keeps each new photo from overwriting an
		// earlier one.
		File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			// With no output file given, the camera returns its picture as a Bitmap in the "data"
			// extra. It is saved as JPEG at quality 90.
			if (requestCode == TAKE_PHOTO) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else if (requestCode == PICK_PHOTO) {
				// The picked image's bytes are copied unchanged, 4096 at a time, so its own format
				// is kept even though the name ends in .jpg.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			out.close();
			Intent result = new Intent();
			result.putExtra("photo_path", file.getAbsolutePath());
			setResult(RESULT_OK, result);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取图片失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
