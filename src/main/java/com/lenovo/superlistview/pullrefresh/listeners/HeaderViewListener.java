package com.lenovo.superlistview.pullrefresh.listeners;

import android.view.View;

/**
 * Implement this listener to be notified of header View state changes.
 * 
 */
public interface HeaderViewListener {

	/**
	 * Called when header View changed state minimized->visible etc...
	 * 
	 * @param refreshView
	 *            - View which have changed state
	 */
	public void onStateChanged(View refreshView, int state);
	
	/**
	 * These are the values passed as state to onStateChanged. Interface fields are implicitly
	 * public static final.
	 */
	final static int  STATE_VISIBLE = 0;
	final static int  STATE_MINIMIZED = 1;
	final static int  STATE_HIDDEN = 2;
}
