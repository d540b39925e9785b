/*
 * Shows and refreshes one progress notification for each download entry that asks for one. When a
 * network is available, startRefresh sets refreshing under lock and starts a RefreshThread, which
 * holds lock and calls doRefresh until stopRefresh clears the flag. Each round reads the download
 * entries and their statuses, builds or updates a ProgressInfo in tasks, and notifies only when
 * something visible changed. It then waits up to three seconds on lock, which releases the lock so
 * other callers can enter. cancelTask removes a task's notification, its status files and its
 * cached state.
 */
package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lenovo.lsf.push.log.LsfLogger;
import com.lenovo.lsf.push.model.AppInfo;
import com.lenovo.lsf.push.registry.IntentFactory;
import com.lenovo.lsf.push.registry.NetworkUtils;
import com.lenovo.lsf.push.registry.StoragePaths;
import com.lenovo.lsf.push.ui.data.DownloadDao;
import com.lenovo.lsf.push.ui.data.DownloadEntry;
import com.lenovo.lsf.push.ui.data.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public final class ProgressBarManager {
	private static ProgressBarManager sInstance = null;
	Context context;
	public ProgressBarLayout layout;
	/**
	 * Guarded by lock. It is true while a RefreshThread should keep looping.
	 */
	boolean refreshing;
	Object lock = new Object();
	NotificationManager notificationManager;
	/**
	 * Keyed by download entry id. An id missing here is rebuilt from the DAO and the download
	 * query on the next round.
	 */
	HashMap<String, ProgressInfo> tasks;

	private ProgressBarManager(Context context) {
		this.refreshing = false;
		this.notificationManager = null;
		this.tasks = null;

		// Only the application context is kept, because the static instance lives as long as the
		// process.
		Context appContext = context.getApplicationContext();
		this.context = appContext;
		this.notificationManager = ((NotificationManager) context
				.getSystemService("notification"));
		this.layout = new ProgressBarLayout(this);

		this.tasks = new HashMap();
	}

	/**
	 * The first caller's context is used, and contexts passed later are ignored.
	 */
	public static synchronized ProgressBarManager getInstance(
			Context context) {
		if (sInstance == null) {
			sInstance = new ProgressBarManager(context);
		}

		return sInstance;
	}

	/**
	 * Overwrites the task's status file with the JSON of info. A blank path skips the write, and
	 * I/O errors are only logged.
	 */
	private void writeStatusToFile(ProgressInfo info) {
		try {
			JSONObject json = info.toJson();
			String path = StoragePaths.getFilePath(info.taskId);
			if (!TextUtils.isEmpty(path)) {
				FileOutputStream stream = new FileOutputStream(
						path);
				String text = json.toString();
				byte[] bytes = text.getBytes();
				stream.write(bytes);
				stream.close();
			}
		} catch (IOException e) {
			Context context = this.context;
			String message = "e=" + e;
			LsfLogger.error(context, "ProgressBarManager", "writeStatusToFile:"
					+ message);
		}
	}

	// Updates the progress notification of every unfinished download, then waits
	// before the next round; stops refreshing once there is nothing left to show.
	static void doRefresh(ProgressBarManager manager) {
		DownloadDao downloadDao = DownloadDao.getInstance(manager.context);
		DownloadQuery downloadQuery = DownloadQuery.getInstance(manager.context);
		boolean hasTasks = false;
		for (DownloadEntry entry : downloadDao.getAll()) {
			// Only entries that want a progress bar and have not already succeeded are shown. Any
			// such entry counts as a live task, even when its status is null.
			if (entry.showProgress
					&& !"STATUS_SUCCESSFUL".equals(entry.status)) {
				try {
					DownloadStatus downloadStatus = downloadQuery.query(entry.id);
					hasTasks = true;
					if (downloadStatus != null && downloadStatus.soFarBytes >= 0L) {
						String net;
						// A networkType of 1 selects the Wi-Fi-only label, and every other value
						// selects the Wi-Fi-and-mobile label.
						if (entry.networkType == 1) {
							net = "仅在wifi网络下载";
						} else {
							net = "在wifi和移动网络下载";
						}

						String statusCode = downloadStatus.status;
						String status;
						// Each known status code maps to a display label, and an unknown code
						// gives an empty label.
						if ("STATUS_FAILED".equals(statusCode)) {
							status = "等待重试";
						} else if ("STATUS_NOT_EXIST".equals(statusCode))
							status = "任务不存在";
						else if ("STATUS_PAUSED".equals(statusCode))
							status = "等待网络中";
						else if ("STATUS_RUNNING".equals(statusCode))
							status = "下载中";
						else if ("STATUS_SUCCESSFUL".equals(statusCode)) {
							status = "下载成功";
						} else {
							status = "";
						}

						ProgressInfo info = manager.tasks.get(entry.id);
						// On the first sighting, flags 32 (FLAG_NO_CLEAR) stops a swipe from
						// removing the notification, and autoCancel switches to 16
						// (FLAG_AUTO_CANCEL). The clear intent carries the task id and later
						// becomes the delete intent.
						if (info == null) {
							info = new ProgressInfo(manager);
							info.taskId = entry.id;
							info.notifId = entry.notifId;
							info.title = entry.title;
							info.flags = 32;
							if (entry.autoCancel) {
								info.flags = 16;
							}
							info.clearIntent = IntentFactory.createIntent(
									manager.context,
									"com.lenovo.lsf.intent.internal.CLEAR_NOTIF");
							info.clearIntent.putExtra("fbid", info.taskId);
							info.clearIntent.putExtra("eventName", "CLEAR_PROGRESS");
							manager.tasks.put(entry.id, info);
						}

						// Change is measured in permille: 0.4567 becomes 456, so progress under
						// 0.1% does not redraw. A new info has percent -1, which gives -1000 and
						// always differs.
						int oldPermille = (int) (info.percent * 1000.0F);
						// totalBytes is taken from the first status that reports one. Until then
						// the entry is skipped but stays in tasks.
						if (info.totalBytes <= 0L) {
							info.totalBytes = downloadStatus.totalBytes;
						}
						if (info.totalBytes <= 0L) {
							info = null;
						} else {
							info.soFarBytes = downloadStatus.soFarBytes;
							// Example: 5120 of 20480 bytes gives 0.25, which is drawn as 25 on the
							// bar and as (5/20KB).
							info.percent = (float) info.soFarBytes / info.totalBytes;
							int newPermille = (int) (info.percent * 1000.0F);
							// Nothing changed since the last round: leave the notification alone
							if (info.status.equals(status) && newPermille == oldPermille
									&& net.equals(info.net)) {
								info = null;
							} else {
								info.net = net;
								info.status = status;
							}
						}

						if (info != null) {
							Context context = manager.context;
							AppInfo appInfo = PushCacheManager
									.getInstance(manager.context)
									.getAppInfo(info.taskId);
							if (appInfo != null) {
								if (!TextUtils.isEmpty(appInfo.imageUrl)) {
									// Messages with an image get their own notification, shown once
									if (info.imageState == null) {
										// With imageState null this is the first attempt: the
										// status file is written and the image notification is
										// tried. On success the state becomes end, and later
										// rounds only rewrite the file. On failure force_show
										// makes this and every later round fall through to the
										// plain progress notification.
										info.imagePath = StoragePaths
												.getFilePath(info.taskId + "_i");
										manager.writeStatusToFile(info);
										if (NotificationHelper.show(context,
												info.notifId, "type_progress_bar",
												appInfo, info.title, "", null,
												info.clearIntent, info.flags, 4)) {
											info.imageState = "end";
											hasTasks = true;
											// continue skips the hasTasks assignment at the end of
											// the try block, so it is set just before.
											continue;
										}
										info.imageState = "force_show";
									} else if (info.imageState.equals("end")) {
										manager.writeStatusToFile(info);
										hasTasks = true;
										continue;
									}
								}

								String packageName = context.getPackageName();
								// The custom notification starts with the system download icon,
								// which is replaced by the cached icon.png when that file decodes.
								Notification notification = new Notification(
										android.R.drawable.stat_sys_download,
										info.title, System.currentTimeMillis());
								notification.contentView = new RemoteViews(
										packageName, manager.layout.layoutId);
								notification.flags = info.flags;
								notification.contentView.setImageViewResource(
										manager.layout.imageId,
										android.R.drawable.stat_sys_download);

								if (appInfo.icon != null) {
									PushCacheManager.getInstance(manager.context);
									String iconDir = PushCacheManager.getCacheDir(appInfo.id);
									Bitmap bmIcon = BitmapFactory.decodeFile(iconDir + "icon.png");
									if (bmIcon != null) {
										notification.contentView.setImageViewBitmap(
												manager.layout.imageId, bmIcon);
									}
								}

								RemoteViews views = notification.contentView;
								// The bar maximum is 100, so a percent of 0.25 fills 25 of it.
								views.setProgressBar(manager.layout.barId, 100,
										(int) (100.0F * info.percent), false);
								views.setTextViewText(manager.layout.titleId, info.title);
								views.setTextViewText(manager.layout.netId, info.net);
								views.setTextViewText(manager.layout.statusId, info.status);
								// Integer division shows whole KB: 1500 bytes shows as 1.
								views.setTextViewText(manager.layout.percentId,
										"(" + info.soFarBytes / 1024L + "/"
												+ info.totalBytes / 1024L + "KB)");

								// Deleting the notification fires clearIntent through the pending
								// intent.
								notification.deleteIntent = PushCacheManager
										.getInstance(manager.context)
										.createPendingIntent(info.clearIntent);
								manager.notificationManager.notify(info.notifId,
										notification);
							}
						}
					}
					hasTasks = true;
				} catch (RuntimeException e) {
					LsfLogger.error(manager.context, "ProgressBarManager",
							"doRefresh: e=" + e);
					manager.cancelTask(entry.id, false);
				}
			}
		}

		if (hasTasks) {
			try {
				// wait requires lock to be held, which RefreshThread provides. The wait releases
				// lock for up to 3 s so that stopRefresh and startRefresh can run, and any notify
				// on lock ends the wait early.
				manager.lock.wait(3000L);
			} catch (InterruptedException e) {
				LsfLogger.error(manager.context, "ProgressBarManager",
						"doRefresh: e=" + e);
			}
		} else {
			LsfLogger.info(manager.context, "ProgressBarManager",
					"doRefresh : no tasks.");
			// The refresh thread already holds lock, and Java monitors are reentrant, so
			// stopRefresh can take it again here.
			manager.stopRefresh();
		}
	}

	/**
	 * Returns null until a refresh round has seen a status for the task, and again after
	 * cancelTask.
	 */
	public final ProgressInfo getTask(String taskId) {
		return this.tasks.get(taskId);
	}

	/**
	 * Does nothing while refreshing is already set, or when NetworkUtils reports no network type.
	 * Because a live RefreshThread holds lock except while it waits, this call can block until
	 * that wait begins.
	 */
	public final void startRefresh() {
		LsfLogger.info(this.context, "ProgressBarManager", "startRefresh");
		synchronized (this.lock) {
			if (this.refreshing) {
				LsfLogger.info(this.context, "ProgressBarManager",
						"startRefresh : is running, return.");
			} else {
				String network = NetworkUtils.getNetworkType(this.context);
				if (TextUtils.isEmpty(network)) {
					LsfLogger.info(this.context, "ProgressBarManager",
							"startRefresh : no network, return.");
				} else {
					this.refreshing = true;

					new RefreshThread(this).start();
				}
			}
		}

	}

	/**
	 * The notification is cancelled only if the DAO still knows the entry. The _i path matches the
	 * image path that doRefresh assigns, and removing the in-memory state lets a later round
	 * rebuild it from scratch.
	 */
	public final void cancelTask(String taskId, boolean refreshDisplay) {
		DownloadEntry entry = DownloadDao.getInstance(this.context).getEntry(taskId);
		if (entry != null) {
			int notifId = entry.notifId;
			this.notificationManager.cancel(notifId);
		}

		if (refreshDisplay) {
			DisplayService.start(this.context);
		}

		String path = StoragePaths.getFilePath(taskId);
		if (!TextUtils.isEmpty(path)) {
			File statusFile = new File(path);
			statusFile.delete();
		}

		String imagePath = StoragePaths.getFilePath(taskId + "_i");
		if (!TextUtils.isEmpty(imagePath)) {
			File imageFile = new File(imagePath);
			imageFile.delete();
		}

		this.tasks.remove(taskId);
	}

	public final void stopRefresh() {
		synchronized (this.lock) {
			// The running thread sees the cleared flag when its current round ends and its while
			// loop checks again.
			this.refreshing = false;
			LsfLogger.error(this.context, "ProgressBarManager", "stopRefresh: stopped.");
		}
	}
}
