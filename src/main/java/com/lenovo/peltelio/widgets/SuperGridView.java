/*
 * Lets a caller learn when a GridView has laid out the items of a newly set adapter. setAdapter
 * raises a flag and requests layout, and the next layoutChildren clears the flag and posts
 * onLoadFinish so it runs after that layout pass. Each setAdapter call gives at most one callback,
 * and data changes on the same adapter give none.
 */
package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.GridView;

/**
 * GridView that reports through AdapterViewLoadCallbak once the data of a newly set adapter has
 * been laid out.
 */
public class SuperGridView extends GridView {

	private AdapterViewLoadCallbak mCallbak;
	private boolean mWaitLoadFinish = false;

	public SuperGridView(Context context) {
		super(context);
	}

	public SuperGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapterViewLoadCallbak(AdapterViewLoadCallbak callbak) {
		mCallbak = callbak;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mWaitLoadFinish = true;
		requestLayout();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// If no callback is set yet, the flag stays raised, and the first layout after one is set
		// reports instead.
		if (mWaitLoadFinish && mCallbak != null) {
			mWaitLoadFinish = false;
			post(new Runnable() {
				@Override
				public void run() {
					if (mCallbak != null) {
						mCallbak.onLoadFinish();
					}
				}
			});
		}
	}
}
