package com.jh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.goodsforsupply.R;
import com.jh.moudle.MyFile;

import java.util.List;

/**
 * 服务页宫格：图标和名字
 */
public class FileListAdapter extends BaseAdapter {
	private Context context;
	private List<MyFile> list;

	public FileListAdapter(Context context, List<MyFile> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.file_item, null);
		}
		((ImageView) convertView.findViewById(R.id.ivFile)).setImageResource(list.get(position).drawableId);
		((TextView) convertView.findViewById(R.id.tvFile)).setText(list.get(position).name);
		return convertView;
	}
}
