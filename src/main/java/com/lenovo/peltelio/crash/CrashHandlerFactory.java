/*
 * Installs itself once as the process-wide handler for uncaught exceptions. On a crash it logs a
 * one-line summary from getCrashInfo together with the throwable. It then passes the same thread
 * and throwable to the default handler that was in place before, or prints the trace when there
 * was none. App details appear in the summary only after init has supplied a context.
 */
package com.lenovo.peltelio.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.peltelio.log.SuperLog;

/**
 * The app's uncaught-exception handler. A crash is written through SuperLog to the "crash" log
 * file (.Lenovo/logs/crash-yyyy-MM-dd.slg) with the thread, app version and device, and then
 * handed on to the handler that was the default before init.
 */
public class CrashHandlerFactory implements Thread.UncaughtExceptionHandler {
	private static final String LOG_PREFIX = "crash";

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static CrashHandlerFactory instance = null;

	private Context mContext;

	/**
	 * The handler replaced in init; stays null when none was set before.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandlerFactory() {
	}

	public static synchronized CrashHandlerFactory getInstance() {
		if (instance == null) {
			instance = new CrashHandlerFactory();
		}
		return instance;
	}

	/**
	 * Installs this handler as the default one. A second call only replaces the context, so the
	 * handler never hands a crash on to itself.
	 */
	public synchronized void init(Context context) {
		// Kept as the application context, which lives as long as the process.
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread
				.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			SuperLog.e(LOG_PREFIX, this, getCrashInfo(thread), ex);
		} catch (Throwable t) {
			// Writing the log must not keep the crash from the previous handler.
		}
		// The crash always goes on from here, whether logging worked or not.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// No handler was set before: print it as the VM does.
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			ex.printStackTrace();
		}
	}

	/**
	 * One line: thread, app version, device and Android version.
	 */
	private String getCrashInfo(Thread thread) {
		StringBuilder info = new StringBuilder("Uncaught exception in thread \"")
				.append(thread.getName()).append("\"");
		// Without init there is no context, and the line has only the thread and device.
		if (mContext != null) {
			try {
				PackageInfo packageInfo = mContext.getPackageManager()
						.getPackageInfo(mContext.getPackageName(), 0);
				info.append(", app ").append(mContext.getPackageName())
						.append(' ').append(packageInfo.versionName)
						.append(" (").append(packageInfo.versionCode).append(')');
			} catch (PackageManager.NameNotFoundException e) {
				// When the package can't be looked up, only its name is written.
				info.append(", app ").append(mContext.getPackageName());
			}
		}
		info.append(", device ").append(Build.MANUFACTURER).append(' ')
				.append(Build.MODEL).append(", Android ")
				.append(Build.VERSION.RELEASE).append(" (API ")
				.append(Build.VERSION.SDK_INT).append(')');
		return info.toString();
	}
}
