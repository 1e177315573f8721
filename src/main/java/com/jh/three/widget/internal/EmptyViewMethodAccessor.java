/*
 * Interface with two methods, each taking a View to use as the empty view.
 */
package com.jh.three.widget.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {


	public void setEmptyView(View emptyView);


	public void setEmptyViewInternal(View emptyView);
}
