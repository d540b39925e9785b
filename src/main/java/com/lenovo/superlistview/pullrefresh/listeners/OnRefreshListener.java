package com.lenovo.superlistview.pullrefresh.listeners;

import android.view.View;

/**
 * Implement this listener if you want automatic refreshing.
 * 
 */
public interface OnRefreshListener {

	/**
	 * Called when the user has initiated a refresh by pulling.
	 * 
	 * @param refreshView
	 *            - View which have been 'pulled to refresh'
	 */
	public void onRefreshStarted(View refreshView);
}
