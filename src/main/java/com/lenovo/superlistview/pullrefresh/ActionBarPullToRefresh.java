/*
 * Collects pull-to-refresh options in a fluent SetupWizard and applies them to a
 * PullToRefreshLayout in one setup call. from() returns a fresh wizard bound to the activity. Each
 * option method stores a value and returns the same wizard so calls chain. setup() must come last:
 * it builds a PullToRefreshAttacher, gives it the listeners and installs it on the layout, then
 * registers the pullable children and view delegates there.
 */
package com.lenovo.superlistview.pullrefresh;

import java.util.HashMap;

import android.app.Activity;
import android.view.View;

import com.lenovo.superlistview.pullrefresh.listeners.HeaderViewListener;
import com.lenovo.superlistview.pullrefresh.listeners.OnRefreshListener;
import com.lenovo.superlistview.pullrefresh.viewdelegates.ViewDelegate;

/**
 * Entry point: ActionBarPullToRefresh.from(activity)...setup(pullToRefreshLayout).
 */
public class ActionBarPullToRefresh {

	public static SetupWizard from(Activity activity) {
		return new SetupWizard(activity);
	}

	public static final class SetupWizard {
		private final Activity mActivity;
		/**
		 * At most one of refreshableViewIds and refreshableViews is non-null, because each setter
		 * clears the other; both null means every child is pullable.
		 */
		private int[] refreshableViewIds;
		private View[] refreshableViews;
		private OnRefreshListener mOnRefreshListener;
		private HeaderViewListener mHeaderViewListener;
		private float mRefreshScrollDistance = PullToRefreshAttacher.DEFAULT_REFRESH_SCROLL_DISTANCE;
		private HashMap<Class, ViewDelegate> mViewDelegates;

		private SetupWizard(Activity activity) {
			mActivity = activity;
		}

		/** Every direct child of the layout can start a pull. */
		public SetupWizard allChildrenArePullable() {
			refreshableViewIds = null;
			refreshableViews = null;
			return this;
		}

		public SetupWizard theseChildrenArePullable(int... viewIds) {
			refreshableViewIds = viewIds;
			refreshableViews = null;
			return this;
		}

		public SetupWizard theseChildrenArePullable(View... views) {
			refreshableViews = views;
			refreshableViewIds = null;
			return this;
		}

		/**
		 * Keyed by class, so a second delegate for the same class replaces the first; the map is
		 * created on first use and stays null if no delegate is given.
		 */
		public SetupWizard useViewDelegate(Class<?> viewClass, ViewDelegate delegate) {
			if (mViewDelegates == null) {
				mViewDelegates = new HashMap<Class, ViewDelegate>();
			}
			mViewDelegates.put(viewClass, delegate);
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			mOnRefreshListener = listener;
			return this;
		}

		public SetupWizard headerViewListener(HeaderViewListener listener) {
			mHeaderViewListener = listener;
			return this;
		}

		/** Fraction of the layout height the user has to pull to start a refresh. */
		public SetupWizard refreshScrollDistance(float distance) {
			mRefreshScrollDistance = distance;
			return this;
		}

		public void setup(PullToRefreshLayout pullToRefreshLayout) {
			PullToRefreshAttacher attacher = new PullToRefreshAttacher(mActivity, pullToRefreshLayout,
					mRefreshScrollDistance);
			attacher.setOnRefreshListener(mOnRefreshListener);
			attacher.setHeaderViewListener(mHeaderViewListener);
			// The attacher must be installed before the children are added: its constructor has
			// already put the header view into the layout, and addAllChildrenAsPullable skips that
			// header only by comparing children with the installed attacher's header.
			pullToRefreshLayout.setPullToRefreshAttacher(attacher);

			if (refreshableViewIds != null) {
				pullToRefreshLayout.addChildrenAsPullable(refreshableViewIds);
			} else if (refreshableViews != null) {
				pullToRefreshLayout.addChildrenAsPullable(refreshableViews);
			} else {
				pullToRefreshLayout.addAllChildrenAsPullable();
			}
			if (mViewDelegates != null) {
				for (java.util.Map.Entry<Class, ViewDelegate> e : mViewDelegates.entrySet()) {
					pullToRefreshLayout.setViewDelegate(e.getKey(), e.getValue());
				}
			}
		}
	}
}
