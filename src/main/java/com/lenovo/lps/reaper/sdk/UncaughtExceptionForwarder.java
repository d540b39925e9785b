/*
 * Sends each uncaught exception to the CrashReporter first and then passes it to the previously
 * installed handler, so reporting happens before normal crash handling.
 */
package com.lenovo.lps.reaper.sdk;

final class UncaughtExceptionForwarder implements Thread.UncaughtExceptionHandler {
	private CrashReporter reporter;

	private Thread.UncaughtExceptionHandler defaultHandler;

	UncaughtExceptionForwarder(CrashReporter reporter, Thread.UncaughtExceptionHandler defaultHandler) {
		this.reporter = reporter;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		reporter.reportCrash(e, 0);
		this.defaultHandler.uncaughtException(thread, e);
	}
}
