/*
 * Turns messages posted by download work into calls on the controller's callback, run on the
 * thread whose looper this handler was created on. The message's what code selects progress,
 * completion or failure. Every branch does nothing when the callback is null, and unknown codes
 * are ignored.
 */
package com.lenovo.lps.sus.download;

import android.os.Handler;
import android.os.Message;

import com.lenovo.lps.sus.control.UpdateStatus;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;

/**
 * Handler to bind the child thread to the UI thread
 * Once the child thread posts a message to the main thread, the handler
 * processes the message and runs the corresponding handling process in the
 * UI thread. 
 */
class DownloadHandler extends Handler {
	final DownloadController controller;

	DownloadHandler(DownloadController c) {
		controller = c;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {

			case 1: // progress update
				int progress = msg.getData().getInt("progress");
				Long fileSize = msg.getData().getLong("filesize");
				Long downloadSize = msg.getData().getLong("downloadsize");
				String downloadType = msg.getData().getString("downloadType");
				// Clamps both sizes into the range zero to fileSize, in this order. For example,
				// fileSize 100 with downloadsize 150 is reported as 100, and a negative fileSize
				// makes both values 0.
				if (fileSize < 0) {
					fileSize = Long.valueOf(0);
				}
				if (downloadSize < 0) {
					downloadSize = Long.valueOf(0);
				}
				if (downloadSize > fileSize) {
					downloadSize = fileSize;
				}
				// The notification update is skipped when any of the three notification flags says
				// so, but updateProgress below still runs.
				if (controller.callback != null && !NetworkUtil.isNotificationDisabled()
						&& !UpdateStatus.isNotificationSuppressed() && !UpdateStatus.isNotificationHidden()) {
					Logger.debug("SUS","notifyUpdate");
					controller.callback.notifyUpdate(progress);
				}
				if (controller.callback != null) {
					controller.callback.updateProgress(controller.downloadInfo, progress, fileSize
							.longValue(), downloadSize.longValue(), downloadType);
				}
				break;

			case 2: // download completed
				if (controller.callback != null && !NetworkUtil.isNotificationDisabled()
						&& !UpdateStatus.isNotificationSuppressed() && !UpdateStatus.isNotificationHidden()) {
					controller.callback.clearNotification();
				}
				if (controller.callback != null && msg != null) {
					Logger.debug("SUS", "installNotification");
					controller.callback.installNotification(msg);
				}
				break;
			case 3: // download failed or cancelled
				// msg.obj must hold a non-null Boolean that tells a cancellation from a failure.
				boolean isCancel = ((Boolean) msg.obj).booleanValue();
				if (controller.callback != null) {
					controller.callback.onDownloadFinished(isCancel);
				}
				break;
			}
		}
	}
}
