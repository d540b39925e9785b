/*
 * Stand-in for the analytics SDK's crash reporter (com.lenovo.lps.reaper.sdk.CrashReporter), which
 * cannot be had. Only the member UncaughtExceptionForwarder calls. It sends nothing: each crash is
 * written to the log.
 */
package com.lenovo.lps.reaper.sdk;

import android.util.Log;

public class CrashReporter {
	private static final String TAG = "CrashReporter";

	public void reportCrash(Throwable e, int type) {
		Log.e(TAG, "crash (type " + type + ")", e);
	}
}
