/*
 * Adds a one-shot load notification to the sticky-header list. setAdapter arms mWaitLoadFinish and
 * requests a layout. The first onLayout that runs while a callback is set clears the flag and
 * posts onLoadFinish, so the callback fires once per adapter after its rows have been laid out.
 */
package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.superlistview.list.StickyListHeadersAdapter;
import com.lenovo.superlistview.list.StickyListHeadersListView;

/**
 * StickyListHeadersListView that reports through AdapterViewLoadCallbak once the data of a newly
 * set adapter has been laid out.
 */
public class SuperStickyHeaderListView extends StickyListHeadersListView {

	private AdapterViewLoadCallbak mCallbak;
	private boolean mWaitLoadFinish = false;

	public SuperStickyHeaderListView(Context context) {
		super(context);
	}

	public SuperStickyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperStickyHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapterViewLoadCallbak(AdapterViewLoadCallbak callbak) {
		mCallbak = callbak;
	}

	@Override
	public void setAdapter(StickyListHeadersAdapter adapter) {
		super.setAdapter(adapter);
		mWaitLoadFinish = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mWaitLoadFinish && mCallbak != null) {
			mWaitLoadFinish = false;
			// The callback is posted rather than called directly, so it runs after the current
			// layout pass returns. It is checked again inside the Runnable because it may be
			// replaced or cleared before the post runs.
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
