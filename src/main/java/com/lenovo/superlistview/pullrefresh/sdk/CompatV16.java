package com.lenovo.superlistview.pullrefresh.sdk;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Compatibility class for Jellybean API Level >= 16
 * 
 */
@TargetApi(16)
class CompatV16 {

	/**
	 * Runs the runnable on the next animation frame, which needs API 16.
	 */
	static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
