/*
 * start builds a controller, picks a target file and launches DownloadThread with an inner
 * Listener. The listener runs on the download thread and only turns each event into a message for
 * DownloadHandler: what 1 carries progress in a Bundle, 2 the file path, 3 a Boolean cancel flag.
 * The default NotificationCallback then posts, replaces or cancels one notification id and ends
 * the update through SUS.finish on both success and failure.
 */
package com.lenovo.lps.sus.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.lenovo.lps.sus.SUS;
import com.lenovo.lps.sus.util.Logger;

import java.io.File;

/**
 * Downloads a new version with DownloadThread; the thread's results reach the main thread
 * through DownloadHandler, which calls the callback.
 */
public class DownloadController {
    /**
     * Shared by the progress, install and failure notifications, so each one replaces the one
     * before.
     */
    private static final int NOTIFICATION_ID = 0x5355;

    /** What DownloadHandler reports on the main thread. */
    public interface Callback {
        void notifyUpdate(int progress);

        void updateProgress(DownloadInfo info, int progress, long fileSize, long downloadSize, String downloadType);

        void clearNotification();

        /** msg.obj is the path of the downloaded file. */
        void installNotification(Message msg);

        void onDownloadFinished(boolean isCancel);
    }

    final Context context;
    final DownloadInfo downloadInfo;
    /**
     * Not final, so code in this package may swap out the NotificationCallback set in the
     * constructor.
     */
    Callback callback;
    private final DownloadHandler handler;

    private DownloadController(Context context, DownloadInfo info) {
        // Application context, so the long download doesn't hold on to the starting Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadInfo = info;
        this.handler = new DownloadHandler(this);
        this.callback = new NotificationCallback();
    }

    /** Starts downloading the version; must be called on the main thread. */
    public static void start(Context context, DownloadInfo info) {
        DownloadController controller = new DownloadController(context, info);
        // External app files dir first; it is null when shared storage isn't available, and the
        // internal files dir is used then.
        File dir = controller.context.getExternalFilesDir(null);
        if (dir == null) {
            dir = controller.context.getFilesDir();
        }
        // Example: package com.example.notes at versionCode 13 gives com.example.notes_13.apk, so
        // a repeated download of the same version targets the same file.
        String fileName = controller.context.getPackageName() + "_" + info.versionCode + ".apk";
        // An empty report URL is passed on as null.
        String reportUrl = info.reportUrl == null || info.reportUrl.length() == 0 ? null : info.reportUrl;
        new DownloadThread(controller.context, 3, "SUS", info.url, info.size, dir, fileName, reportUrl,
                controller.new Listener()).start();
    }

    private class Listener implements DownloadListener {
        @Override
        public void onDownloadComplete(String path, int failNum, long timeSpent, long bytesReadThisTime,
                String downloadType, long fileSize) {
            // Only the path goes on, as obj of what 2; the failure count, timing and sizes are
            // dropped.
            Message msg = handler.obtainMessage(2, path);
            handler.sendMessage(msg);
        }

        @Override
        public void onDownloadFailed(boolean isCancel) {
            // what 3; the Boolean tells whether the failure was a cancel.
            handler.sendMessage(handler.obtainMessage(3, Boolean.valueOf(isCancel)));
        }

        @Override
        public void onProgress(long bytesSoFar, long fileSize, String downloadType) {
            Message msg = handler.obtainMessage(1);
            Bundle data = new Bundle();
            // Example: 512000 of 2048000 bytes gives 25; an unknown or zero size gives 0 instead
            // of dividing by zero. The product is computed as a long before the cast.
            data.putInt("progress", fileSize > 0 ? (int) (bytesSoFar * 100 / fileSize) : 0);
            data.putLong("filesize", fileSize);
            data.putLong("downloadsize", bytesSoFar);
            data.putString("downloadType", downloadType);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    private class NotificationCallback implements Callback {
        private NotificationManager nm() {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void notifyUpdate(int progress) {
            // Ongoing with a determinate maximum of 100, so the user can't swipe it away while the
            // download runs.
            nm().notify(NOTIFICATION_ID, new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(downloadInfo.versionName).setContentText("下载中")
                    .setOngoing(true).setProgress(100, progress, false).getNotification());
        }

        @Override
        public void updateProgress(DownloadInfo info, int progress, long fileSize, long downloadSize,
                String downloadType) {
            // Only logs; drawing the progress is left to notifyUpdate.
            Logger.debug("SUS", "download " + downloadSize + "/" + fileSize + " (" + downloadType + ")");
        }

        @Override
        public void clearNotification() {
            nm().cancel(NOTIFICATION_ID);
        }

        @Override
        public void installNotification(Message msg) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // Points the installer at the downloaded APK through a plain file URI.
            install.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, install,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            nm().notify(NOTIFICATION_ID, new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(downloadInfo.versionName).setContentText("下载完成，点击安装")
                    .setAutoCancel(true).setContentIntent(pi).getNotification());
            // The update counts as ended once the install notification is posted, not when the
            // user installs.
            SUS.finish();
        }

        @Override
        public void onDownloadFinished(boolean isCancel) {
            // The progress notification is cancelled either way; a failure notification follows
            // only when the user didn't cancel.
            nm().cancel(NOTIFICATION_ID);
            if (!isCancel) {
                nm().notify(NOTIFICATION_ID, new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.stat_notify_error)
                        .setContentTitle(downloadInfo.versionName).setContentText("下载失败")
                        .setAutoCancel(true).getNotification());
            }
            SUS.finish();
        }
    }
}
