package com.lenovo.superlistview.pullrefresh.viewdelegates;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.lenovo.superlistview.list.StickyListHeadersListView;

/**
 * All measurements go through the wrapped list's children and padding, not through the outer
 * view's.
 */
public class StickyHeadListViewDelegate implements ViewDelegate {

	public static final Class[] SUPPORTED_VIEW_CLASSES = new Class[] {
			StickyListHeadersListView.class };

	@Override
	public boolean isReadyForPull(View view, float x, float y) {
		// The cast fails for any other view type, so only classes in SUPPORTED_VIEW_CLASSES may be
		// passed.
		final StickyListHeadersListView adapterView = (StickyListHeadersListView) view;
		boolean returnValue = false;


		if (adapterView.getListChildCount() == 0) {
			// If the AdapterView has no children, we can assume that we're at
			// both the
			// top and bottom
			returnValue = true;
		} else if (adapterView.getFirstVisiblePosition() == 0) {
			// This branch is reached only when position 0 is visible. A list scrolled further down
			// keeps the result false.
			final View firstVisibleChild = adapterView.getListChildAt(0);
			if (firstVisibleChild != null) {
				// The list counts as at the top only if the first child has not moved above the
				// top padding. With padding 0, top 0 is ready and top -5 is not.
				returnValue =firstVisibleChild.getTop() >= adapterView.getWrappedList().getPaddingTop();
			}
			else
				returnValue = false;
		} 

		// Check if we're looking at a fast-scrollbar and the event is over it
		if (returnValue && adapterView.getWrappedList().isFastScrollEnabled()
				&& isFastScrollAlwaysVisible(adapterView.getWrappedList())) {
			// A touch over an always-visible fast scrollbar belongs to the scrollbar, so no pull
			// starts there. Any other position leaves the result unchanged.
			switch (getVerticalScrollbarPosition(adapterView.getWrappedList())) {
			case View.SCROLLBAR_POSITION_LEFT:
				returnValue = x > adapterView.getWrappedList()
						.getVerticalScrollbarWidth();
				break;
			case View.SCROLLBAR_POSITION_RIGHT:
				returnValue = x < adapterView.getWrappedList().getRight()
						- adapterView.getWrappedList()
								.getVerticalScrollbarWidth();
				break;
			}
		}


		return returnValue;
	}


	/**
	 * Below API 11 the position is always reported as right.
	 */
	int getVerticalScrollbarPosition(AbsListView o) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? CompatV11
				.getVerticalScrollbarPosition(o) : Compat
				.getVerticalScrollbarPosition(o);
	}

	/**
	 * @return true if the fast scrollbar on the AbsListView is set to always
	 *         be visible.
	 */
	boolean isFastScrollAlwaysVisible(AbsListView listView) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? CompatV11
				.isFastScrollAlwaysVisible(listView) : Compat
				.isFastScrollAlwaysVisible(listView);
	}

	/**
	 * <p>
	 * Compatibility class for Base API Level < 11
	 */
	static class Compat {
		static boolean isFastScrollAlwaysVisible(AbsListView listView) {
			return false;
		}

		static int getVerticalScrollbarPosition(AbsListView listView) {
			return View.SCROLLBAR_POSITION_RIGHT;
		}
	}

	/**
	 * <p>
	 * Compatibility class for Honeycomb API Level >= 11
	 * 
	 */
	@TargetApi(11)
	static class CompatV11 {
		static boolean isFastScrollAlwaysVisible(AbsListView listView) {
			return listView.isFastScrollAlwaysVisible();
		}

		static int getVerticalScrollbarPosition(AbsListView listView) {
			return listView.getVerticalScrollbarPosition();
		}
	}
}
