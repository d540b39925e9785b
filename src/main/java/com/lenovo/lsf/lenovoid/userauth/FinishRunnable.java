/*
 * Runnable that delivers a stored success flag and result string to a listener, used to move the
 * callback onto an Activity's UI thread.
 */
package com.lenovo.lsf.lenovoid.userauth;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

final class FinishRunnable implements Runnable {
	final OnAuthenListener listener;
	final boolean success;
	final String result;

	FinishRunnable(OnAuthenListener listener, boolean success, String result) {
		this.listener = listener;
		this.success = success;
		this.result = result;
	}

	@Override
	public final void run() {
		this.listener.onFinished(this.success, this.result);
	}
}
