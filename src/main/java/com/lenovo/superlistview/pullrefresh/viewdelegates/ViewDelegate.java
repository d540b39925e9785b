package com.lenovo.superlistview.pullrefresh.viewdelegates;

import android.view.View;

/**
 * A {@link ViewDelegate} instance allows the customization of PullToRefresh at runtime.
 */
public interface ViewDelegate {
	/**
	 * x and y are the touch position. Return true to let a pull start at that point.
	 */
	public boolean isReadyForPull(View view, float x, float y);

}
