/*
 * Shows a grid of two service tiles. The first tile opens a dialog that can call the support
 * number; the second only shows a "coming soon" toast. onCreate must run findView, setData and
 * setGv in that order, because setGv uses the grid found by findView and the list filled by
 * setData.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.jh.adapter.FileListAdapter;
import com.jh.moudle.MyFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务
 * 
 */
public class ServiseActivity extends Activity {
	private GridView gv;
	private List<MyFile> fileList = new ArrayList<MyFile>();
	FileListAdapter adapter;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_servise);
		findView();
		setData();
		setGv();
	}

	private void findView() {
		gv = (GridView) findViewById(R.id.GvService);
	}

	/**
	 * The order of these entries fixes the positions that the grid's click switch tests.
	 */
	private void setData() {
		fileList.add(new MyFile("联系客服", R.drawable.kf));
		fileList.add(new MyFile("安全检测", R.drawable.jc));
	}

	private void setGv() {
		adapter = new FileListAdapter(ServiseActivity.this, fileList);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions match the order in setData; a tile added there without a new case here
				// does nothing when tapped.
				switch (position) {
				case 0:
					creatdialog();
					break;

				case 1:
					Toast.makeText(ServiseActivity.this, "即将上线", Toast.LENGTH_SHORT).show();
					break;

				}
			}
		});
	}

	protected void creatdialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(ServiseActivity.this);
		// The shown number and the number in the tel: URI below are separate literals, so changing
		// one means changing both.
		b.setMessage("13000000000");
		b.setTitle("客服");

		b.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_CALL places the call at once instead of opening the dialer, which Android
				// allows only with the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:13000000000")));
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		b.create().show();
	}
}
