/*
 * Routes two View operations to the platform call on newer API levels and to CompatBase or
 * CompatV16 otherwise, checking the running device's SDK level on every call.
 */
package com.lenovo.superlistview.pullrefresh.sdk;

import android.os.Build;
import android.view.View;

/**
 * Picks the API-level specific implementation of the few View calls PullToRefresh needs.
 */
public class Compat {

	public static void setAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(alpha);
		} else {
			CompatBase.setAlpha(view, alpha);
		}
	}

	public static void postOnAnimation(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			CompatV16.postOnAnimation(view, runnable);
		} else {
			CompatBase.postOnAnimation(view, runnable);
		}
	}
}
