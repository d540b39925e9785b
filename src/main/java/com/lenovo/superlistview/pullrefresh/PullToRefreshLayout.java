/*
 * Holds the content views and the pull header of a pull-to-refresh screen. When an attacher is
 * installed and the layout is enabled, it hands every touch to its PullToRefreshAttacher. It keeps
 * the registered pullable views in insertion order without duplicates and maps view classes to
 * ViewDelegates. The attacher queries both through getPullableViewAt and getViewDelegate while
 * deciding whether a pull may start.
 */
package com.lenovo.superlistview.pullrefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lenovo.superlistview.pullrefresh.viewdelegates.ViewDelegate;

/**
 * FrameLayout whose pullable children start a refresh when they are pulled down from their top.
 * Set it up with ActionBarPullToRefresh.
 */
public class PullToRefreshLayout extends FrameLayout {

	private PullToRefreshAttacher mPullToRefreshAttacher;
	private final ArrayList<View> mPullableViews = new ArrayList<View>();
	private final Map<Class, ViewDelegate> mViewDelegates = new HashMap<Class, ViewDelegate>();
	private final Rect mRect = new Rect();

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows or hides the refreshing header. Does not call the OnRefreshListener.
	 */
	public final void setRefreshing(boolean refreshing) {
		if (mPullToRefreshAttacher != null) {
			mPullToRefreshAttacher.setRefreshing(refreshing);
		}
	}

	public final boolean isRefreshing() {
		return mPullToRefreshAttacher != null && mPullToRefreshAttacher.isRefreshing();
	}

	public final void setRefreshComplete() {
		setRefreshing(false);
	}

	void setPullToRefreshAttacher(PullToRefreshAttacher attacher) {
		// A replaced attacher loses its listeners, so only the newest one reports refreshes.
		if (mPullToRefreshAttacher != null) {
			mPullToRefreshAttacher.destroy();
		}
		mPullToRefreshAttacher = attacher;
	}

	void addAllChildrenAsPullable() {
		for (int i = 0, z = getChildCount(); i < z; i++) {
			View child = getChildAt(i);
			// The attacher's own header view is a child too and is never made pullable.
			if (mPullToRefreshAttacher == null || child != mPullToRefreshAttacher.getHeaderView()) {
				addPullable(child);
			}
		}
	}

	void addChildrenAsPullable(int[] viewIds) {
		for (int id : viewIds) {
			// Ids with no matching view in this layout's tree are skipped.
			View view = findViewById(id);
			if (view != null) {
				addPullable(view);
			}
		}
	}

	void addChildrenAsPullable(View[] views) {
		for (View view : views) {
			if (view != null) {
				addPullable(view);
			}
		}
	}

	private void addPullable(View view) {
		if (!mPullableViews.contains(view)) {
			mPullableViews.add(view);
		}
	}

	void setViewDelegate(Class viewClass, ViewDelegate delegate) {
		mViewDelegates.put(viewClass, delegate);
	}

	ViewDelegate getViewDelegate(View view) {
		// An exact class match wins; otherwise the first registered class the view is an instance
		// of, in the map's unspecified iteration order.
		ViewDelegate delegate = mViewDelegates.get(view.getClass());
		if (delegate != null) {
			return delegate;
		}
		for (Map.Entry<Class, ViewDelegate> e : mViewDelegates.entrySet()) {
			if (e.getKey().isInstance(view)) {
				return e.getValue();
			}
		}
		return null;
	}

	/** The pullable view under (x, y), in this layout's coordinates, or null. */
	View getPullableViewAt(float x, float y) {
		for (View view : mPullableViews) {
			if (view.isShown()) {
				// getHitRect gives the child's bounds in this layout's coordinates, matching the
				// event's x and y for direct children. The first shown view containing the point
				// wins, and mRect is reused to avoid allocating on every touch.
				view.getHitRect(mRect);
				if (mRect.contains((int) x, (int) y)) {
					return view;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isEnabled() && mPullToRefreshAttacher != null && getChildCount() > 0) {
			return mPullToRefreshAttacher.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled() && mPullToRefreshAttacher != null) {
			return mPullToRefreshAttacher.onTouchEvent(event);
		}
		// When disabled or not yet set up, it behaves as a plain FrameLayout.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mPullToRefreshAttacher != null) {
			// The attacher stays installed but without listeners, so no refresh callbacks arrive
			// until setup runs again.
			mPullToRefreshAttacher.destroy();
		}
		super.onDetachedFromWindow();
	}
}
