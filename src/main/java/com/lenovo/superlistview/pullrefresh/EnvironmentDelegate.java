package com.lenovo.superlistview.pullrefresh;

import android.app.Activity;
import android.content.Context;

/**
 * A {@link EnvironmentDelegate} instance allows the customization of PullToRefresh at runtime.
 */
public interface EnvironmentDelegate {
	/**
	 * Provides the Context needed to inflate the library layout.
	 */
	public Context getContextForInflater(Activity activity);
}
