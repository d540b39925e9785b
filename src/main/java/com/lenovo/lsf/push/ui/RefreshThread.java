/*
 * Runs ProgressBarManager's refresh loop while holding its lock, calling doRefresh until
 * refreshing turns false. The timed wait inside doRefresh lets other threads take the lock between
 * rounds, and a runtime exception ends the loop.
 */
package com.lenovo.lsf.push.ui;

import com.lenovo.lsf.push.log.LsfLogger;

final class RefreshThread extends Thread {
	final ProgressBarManager manager;

	RefreshThread(ProgressBarManager progressBarManager) {
		super();

		this.manager = progressBarManager;
	}

	@Override
	public final void run() {
		synchronized (manager.lock) {
			try {
				while (manager.refreshing) {
					ProgressBarManager.doRefresh(manager);
				}
			} catch (RuntimeException e) {
				LsfLogger.error(manager.context, "ProgressBarManager", "e:" + e);
			}
		}
	}
}
