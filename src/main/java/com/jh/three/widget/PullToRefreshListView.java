/*
 * Puts a ListView inside PullToRefreshBase and tells it when the list is at its top or bottom,
 * which is when a pull down or a pull up may start.
 */
package com.jh.three.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. Adapters and listeners go on getRefreshableView().
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = getRefreshableView();
		// An empty list, or one with no rows laid out yet, counts as being at both ends, so either
		// pull can start.
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		// At the top only when the first row is position 0 and no part of it is hidden above the
		// top padding.
		return lv.getFirstVisiblePosition() == 0
				&& lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = getRefreshableView();
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// At the bottom only when the last row is the last item and its bottom edge lies within
		// the list above the bottom padding.
		return lv.getLastVisiblePosition() == lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
