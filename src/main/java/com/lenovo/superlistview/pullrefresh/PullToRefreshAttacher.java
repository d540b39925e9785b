/*
 * Turns touch gestures on a PullToRefreshLayout into a pull-to-refresh, with the layout forwarding
 * its intercept and touch events here and a header bar built in the constructor showing progress.
 * A down event over a pullable child that is at its top records a candidate. A downward move past
 * the touch slop turns it into a drag, and each later move updates the header text and a 0 to 100
 * progress bar. Lifting far enough sets the refreshing state and calls the OnRefreshListener. Both
 * event paths share the touch fields, and resetTouch ends a gesture.
 */
package com.lenovo.superlistview.pullrefresh;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.superlistview.R;
import com.lenovo.superlistview.pullrefresh.listeners.HeaderViewListener;
import com.lenovo.superlistview.pullrefresh.listeners.OnRefreshListener;
import com.lenovo.superlistview.pullrefresh.sdk.Compat;
import com.lenovo.superlistview.pullrefresh.viewdelegates.ViewDelegate;

/**
 * Does the work of PullToRefreshLayout: watches the touches, shows the pull progress in a header
 * over the top of the layout and starts the refresh once the user has pulled far enough.
 */
class PullToRefreshAttacher {

	static final float DEFAULT_REFRESH_SCROLL_DISTANCE = 0.5f;

	private final Activity mActivity;
	private final PullToRefreshLayout mLayout;
	private final float mRefreshScrollDistance;
	private final int mTouchSlop;

	private OnRefreshListener mOnRefreshListener;
	private HeaderViewListener mHeaderViewListener;

	private final LinearLayout mHeaderView;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	private final String mPullText;
	private final String mReleaseText;
	private final String mRefreshingText;

	/**
	 * -1 means there is no candidate pull; only a positive value lets a move start a drag.
	 */
	private float mInitialMotionY = -1;
	private float mInitialMotionX;
	/**
	 * Set on the down event and afterwards only by downward moves of a drag, so a move back up is
	 * measured from the furthest-down point.
	 */
	private float mLastMotionY;
	private boolean mIsBeingDragged;
	private boolean mIsRefreshing;
	/**
	 * Stays set after resetTouch; onTouchEvent uses it to keep consuming the rest of a gesture
	 * that began over a pullable view.
	 */
	private View mViewBeingDragged;
	private int mHeaderState = HeaderViewListener.STATE_HIDDEN;

	PullToRefreshAttacher(Activity activity, PullToRefreshLayout layout, float refreshScrollDistance) {
		mActivity = activity;
		mLayout = layout;
		mRefreshScrollDistance = refreshScrollDistance;
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

		mPullText = getString("pull_to_refresh_pull_label", "Pull to refresh");
		mReleaseText = getString("pull_to_refresh_release_label", "Release to refresh");
		mRefreshingText = getString("pull_to_refresh_refreshing_label", "Loading\u2026");

		// 8 dp converted to pixels for the text padding, e.g. 16 px at a display density of 2.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				activity.getResources().getDisplayMetrics());
		mHeaderView = new LinearLayout(activity);
		mHeaderView.setId(R.id.ptr_content);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setBackgroundColor(Color.argb(230, 255, 255, 255));
		mHeaderText = new TextView(activity);
		mHeaderText.setId(R.id.ptr_text);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(padding, padding, padding, padding);
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mHeaderProgress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		mHeaderProgress.setId(R.id.ptr_progress);
		mHeaderProgress.setMax(100);
		mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mHeaderView.setVisibility(View.GONE);
		mLayout.addView(mHeaderView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	private String getString(String name, String fallback) {
		// getIdentifier returns 0 when the package has no string of that name, which selects the
		// fallback text.
		int id = mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName());
		return id != 0 ? mActivity.getString(id) : fallback;
	}

	View getHeaderView() {
		return mHeaderView;
	}

	void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	void setHeaderViewListener(HeaderViewListener listener) {
		mHeaderViewListener = listener;
	}

	boolean isRefreshing() {
		return mIsRefreshing;
	}

	void setRefreshing(boolean refreshing) {
		if (mIsRefreshing == refreshing) {
			return;
		}
		// Ends any drag in progress, so a touch that was under way does not keep driving the
		// header after the state change.
		resetTouch();
		mIsRefreshing = refreshing;
		if (refreshing) {
			showRefreshing();
		} else {
			hideHeader();
		}
	}

	void destroy() {
		mOnRefreshListener = null;
		mHeaderViewListener = null;
	}

	boolean onInterceptTouchEvent(MotionEvent event) {
		if (mIsRefreshing) {
			return false;
		}
		final float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mViewBeingDragged = null;
			mInitialMotionY = -1;
			View view = mLayout.getPullableViewAt(x, y);
			// isReadyForPull gets coordinates relative to the child, converted from the layout's
			// coordinates by subtracting its left and top.
			if (view != null && isReadyForPull(view, x - view.getLeft(), y - view.getTop())) {
				mViewBeingDragged = view;
				mInitialMotionX = x;
				mInitialMotionY = y;
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && mInitialMotionY > 0) {
				final float yDiff = y - mInitialMotionY;
				final float xDiff = x - mInitialMotionX;
				// A drag needs a move that is more down than sideways and longer than the slop.
				// For example, with slop 16 and a start at y 100, a move to (x+5, 120) starts it,
				// and the start is moved to 120 so progress counts from there.
				if (yDiff > xDiff && yDiff > mTouchSlop) {
					mIsBeingDragged = true;
					mInitialMotionY = y;
					onPullStarted();
				} else if (yDiff < -mTouchSlop) {
					resetTouch();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			resetTouch();
			break;
		}
		return mIsBeingDragged;
	}

	private boolean isReadyForPull(View view, float x, float y) {
		ViewDelegate delegate = mLayout.getViewDelegate(view);
		if (delegate != null) {
			return delegate.isReadyForPull(view, x, y);
		}
		return !view.canScrollVertically(-1);
	}

	boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Reached when no child took the down event; returning true only for a candidate keeps
			// the later events of the gesture coming here.
			onInterceptTouchEvent(event);
			return mViewBeingDragged != null;
		}
		if (mViewBeingDragged == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: {
			if (mIsRefreshing) {
				return false;
			}
			final float y = event.getY();
			if (!mIsBeingDragged) {
				onInterceptTouchEvent(event);
				return true;
			}
			if (y != mLastMotionY) {
				final float yDx = y - mLastMotionY;
				// Allows up to the slop of upward movement from mLastMotionY: with slop 16 and
				// mLastMotionY 300, y 290 still updates progress, while y 280 cancels the pull.
				if (yDx >= -mTouchSlop) {
					onPull(y);
					if (yDx > 0f) {
						mLastMotionY = y;
					}
				} else {
					// scrolled back up: give up the pull
					hideHeader();
					resetTouch();
				}
			}
			return true;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				// CANCEL as well as UP starts a refresh when the threshold has been passed.
				checkScrollForRefresh(event.getY());
				if (!mIsRefreshing) {
					hideHeader();
				}
			}
			resetTouch();
			return true;
		}
		return true;
	}

	private float getScrollNeededForRefresh() {
		// Threshold in pixels: with the default 0.5 and an 800 px tall layout, 400 px.
		return mLayout.getHeight() * mRefreshScrollDistance;
	}

	private void onPullStarted() {
		mHeaderText.setText(mPullText);
		mHeaderProgress.setIndeterminate(false);
		mHeaderProgress.setProgress(0);
		showHeader();
	}

	private void onPull(float y) {
		final float pxScrollForRefresh = getScrollNeededForRefresh();
		final float scrollLength = y - mInitialMotionY;
		if (scrollLength < pxScrollForRefresh) {
			mHeaderText.setText(mPullText);
			// Progress is the share of the threshold pulled: 200 px of 400 px gives 50.
			mHeaderProgress.setProgress((int) (100 * scrollLength / pxScrollForRefresh));
		} else {
			mHeaderText.setText(mReleaseText);
			mHeaderProgress.setProgress(100);
		}
	}

	private void checkScrollForRefresh(float y) {
		// Compares the lifting event's y with the start recorded when the drag began; this is the
		// only place that calls the OnRefreshListener.
		if (mViewBeingDragged != null && y - mInitialMotionY >= getScrollNeededForRefresh()) {
			mIsRefreshing = true;
			showRefreshing();
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefreshStarted(mViewBeingDragged);
			}
		}
	}

	private void showRefreshing() {
		mHeaderText.setText(mRefreshingText);
		// Indeterminate while refreshing; hideHeader turns this off so the next pull shows a
		// determinate bar.
		mHeaderProgress.setIndeterminate(true);
		showHeader();
	}

	private void showHeader() {
		mHeaderView.bringToFront();
		// Listeners hear STATE_VISIBLE only when the header was hidden before, not on every
		// progress update.
		if (mHeaderView.getVisibility() != View.VISIBLE) {
			mHeaderView.setVisibility(View.VISIBLE);
			Compat.setAlpha(mHeaderView, 1f);
			setHeaderState(HeaderViewListener.STATE_VISIBLE);
		}
	}

	private void hideHeader() {
		if (mHeaderView.getVisibility() != View.GONE) {
			mHeaderView.setVisibility(View.GONE);
			mHeaderProgress.setIndeterminate(false);
			setHeaderState(HeaderViewListener.STATE_HIDDEN);
		}
	}

	private void setHeaderState(int state) {
		if (mHeaderState != state) {
			mHeaderState = state;
			if (mHeaderViewListener != null) {
				mHeaderViewListener.onStateChanged(mHeaderView, state);
			}
		}
	}

	private void resetTouch() {
		mIsBeingDragged = false;
		mInitialMotionY = -1;
	}
}
