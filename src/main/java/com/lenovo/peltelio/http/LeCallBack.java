/*
 * Defaults are progress on, with at least 1000 ms between reports; progress returns the callback
 * itself so it can be chained where it is created.
 */
package com.lenovo.peltelio.http;

/**
 * Receives the stages of one LeHttp request on the UI thread: onStart, onLoading while the body
 * arrives (only when progress is on, at most once per rate milliseconds), then onSuccess with the
 * body (a String, or the File it was written to) or onFailure.
 */
public abstract class LeCallBack<T> {

	private boolean progress = true;
	/**
	 * Milliseconds, compared by LeHttpHandler with the uptime passed since the last report.
	 */
	private int rate = 1000;

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	/**
	 * Turns progress reports on or off and sets the least time between two of them.
	 */
	public LeCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
