package com.jh.three.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header text, the refreshable view and a footer text. Pulling down while
 * the view is at its top starts a refresh of type 1; pulling up while it is at its bottom starts a
 * load of the next page, type 2. The refresh lasts until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private T refreshableView;
	private TextView headerView;
	private TextView footerView;
	private OnRefreshListener onRefreshListener;

	private int touchSlop;
	private int threshold;
	private float startY;
	// Direction of the pull being dragged, 0 when none.
	private int pullMode;
	// Type of the refresh in progress, 0 when none.
	private int refreshType;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerView = createStateView(context);
		refreshableView = createRefreshableView(context);
		footerView = createStateView(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** True when a pull down may start: the view shows its first row at the top. */
	protected abstract boolean isReadyForPullDown();

	/** True when a pull up may start: the view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullUp();

	private TextView createStateView(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(View.GONE);
		return tv;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 1 for a pull-down refresh, 2 for a pull-up next page, 0 when no refresh is in progress.
	 */
	public int getRefreshType() {
		return refreshType;
	}

	public void onRefreshComplete() {
		refreshType = 0;
		pullMode = 0;
		headerView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshType != 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pullMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == 0) {
				checkPullStart(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullMode = 0;
			break;
		}
		// Once a pull starts the events come to onTouchEvent and the child gets a cancel.
		return pullMode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshType != 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only reached when no child took the down, e.g. a touch on an empty area.
			startY = ev.getY();
			pullMode = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == 0) {
				checkPullStart(ev.getY());
			} else {
				updatePull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullMode != 0) {
				endPull(ev.getY(), ev.getAction() == MotionEvent.ACTION_UP);
			}
			return true;
		}
		return false;
	}

	private void checkPullStart(float y) {
		float dy = y - startY;
		if (dy > touchSlop && isReadyForPullDown()) {
			pullMode = PULL_DOWN;
		} else if (-dy > touchSlop && isReadyForPullUp()) {
			pullMode = PULL_UP;
		}
		if (pullMode != 0) {
			updatePull(y);
		}
	}

	private float pullDistance(float y) {
		return pullMode == PULL_DOWN ? y - startY : startY - y;
	}

	private void updatePull(float y) {
		boolean past = pullDistance(y) >= threshold;
		if (pullMode == PULL_DOWN) {
			headerView.setText(past ? "松开刷新" : "下拉刷新");
			headerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setText(past ? "松开加载" : "上拉加载更多");
			footerView.setVisibility(View.VISIBLE);
		}
	}

	private void endPull(float y, boolean released) {
		if (released && pullDistance(y) >= threshold && onRefreshListener != null) {
			refreshType = pullMode;
			pullMode = 0;
			if (refreshType == PULL_DOWN) {
				headerView.setText("正在刷新…");
			} else {
				footerView.setText("正在加载…");
			}
			onRefreshListener.onRefresh();
		} else {
			onRefreshComplete();
		}
	}
}
