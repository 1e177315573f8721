/*
 * Shows each MyFile as one cell. The base ArrayAdapter puts the name (toString) into tvFile, and
 * getView then sets ivFile's picture from the item's drawableId.
 */
package com.jh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jh.goodsforsupply.R;
import com.jh.moudle.MyFile;

import java.util.List;

/**
 * 服务页宫格：图标和名字（MyFile.toString）
 */
public class FileListAdapter extends ArrayAdapter<MyFile> {

	public FileListAdapter(Context context, List<MyFile> list) {
		super(context, R.layout.file_item, R.id.tvFile, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row and sets its text; only the image is added
		// here.
		View view = super.getView(position, convertView, parent);
		((ImageView) view.findViewById(R.id.ivFile)).setImageResource(getItem(position).drawableId);
		return view;
	}
}
