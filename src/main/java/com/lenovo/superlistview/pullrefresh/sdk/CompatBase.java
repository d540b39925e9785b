package com.lenovo.superlistview.pullrefresh.sdk;

import android.view.View;

/**
 * Compatibility class for Base API Level < 11
 * 
 */
class CompatBase {

	/**
	 * Does nothing, because View.setAlpha only exists from API 11.
	 */
	static void setAlpha(View view, float alpha) {
		// NO-OP
	}

	static void postOnAnimation(View view, Runnable runnable) {
		// Best we can do is send a delayed msg with a small delay
		view.postDelayed(runnable, 10);
	}
}
