/*
 * Date picker in a popup. A confirm writes the chosen date as year-month-day into the tvplanDate
 * view of the activity that created it, and both buttons close the popup.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 选择日期的弹出框：确定后把 年-月-日 写入界面的 tvplanDate
 */
public class SelectBirthday {
	/**
	 * A PopupWindow held rather than extended: the callers pass findViewById's generic result,
	 * which PopupWindow's own View and IBinder overloads of showAtLocation would both accept.
	 */
	private final PopupWindow popup;

	public SelectBirthday(final Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_date, null);
		// Full width and as tall as its content. It is focusable, so it takes key input while
		// shown.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		// The activity's layout must contain tvplanDate; the popup reads it only when confirm is
		// pressed.
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		view.findViewById(R.id.btOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) activity.findViewById(R.id.tvplanDate)).setText(datePicker.getYear() + "-"
						+ (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
				// DatePicker months count from 0, hence the +1. Numbers are not zero-padded, so
				// month index 6 and day 5 give "7-5".
				popup.dismiss();
			}
		});
		view.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}
}
