/*
 * Runs one apk download per intent on the IntentService worker thread. It saves the body of a 200
 * reply to a file named after the name extra and updates an ongoing progress notification. While
 * the download runs, its id is kept in NotificationState. On success, a tap-to-install
 * notification replaces the progress one. For names with the AppInstall_ prefix, the download is
 * then recorded through AbstractData so that the later install is reported against the message.
 */
package com.lenovo.lsf.push.ui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.stat.AbstractData;
import com.lenovo.lsf.push.util.LenovoApkCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a pushed apk into the LSF_PUSH folder with a progress notification, then offers it
 * for installing through a notification. A name "AppInstall_<package>" ties the download to the
 * message so that the later install is reported.
 */
public class DisplayService extends IntentService {
    private static final String APP_INSTALL_PREFIX = "AppInstall_";

    public DisplayService() {
        super("DisplayService");
    }

    /**
     * The name extra becomes both the file name and the notification title, so it must be
     * non-empty or the service does nothing.
     */
    public static Intent buildIntent(Context context, String url, String name, String fbid) {
        Intent intent = new Intent(context, DisplayService.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("messagefbid", fbid);
        return intent;
    }

    /** Starts the service without a download. */
    public static void start(Context context) {
        // This intent has no url, so onHandleIntent returns at once.
        context.startService(new Intent(context, DisplayService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        String fbid = intent.getStringExtra("messagefbid");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same name always gives the same id, so repeated downloads of one name share one
        // notification and one pending-intent slot.
        int notifId = name.hashCode();
        // Added before the request and removed in finally, so the id stays listed for as long as
        // the download runs, whether it succeeds or fails.
        NotificationState.notifications.add(notifId);
        // An existing file with the same name in that folder is overwritten.
        File apk = new File(LenovoApkCreator.create(this), name + ".apk");
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                long total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(apk);
                byte[] buf = new byte[8192];
                long soFar = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    soFar += n;
                    // Percent of the declared length: 5,000,000 of 10,000,000 bytes gives 50. With
                    // no length known it stays 0 and the progress bar is indeterminate.
                    int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
                    // The notification is reposted only when the whole percent changes, at most
                    // 101 times, rather than after every 8 KB read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        nm.notify(notifId, new Notification.Builder(this)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setContentTitle(name).setOngoing(true)
                                .setProgress(100, percent, total <= 0).getNotification());
                    }
                }
                out.close();
                in.close();
                ok = true;
            } else {
                Logger.log(this, LogLevel.ERROR, "DisplayService", "http " + conn.getResponseCode() + " for " + url);
            }
        } catch (Exception e) {
            Logger.log(this, LogLevel.ERROR, "DisplayService", "download failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            NotificationState.notifications.remove(notifId);
        }
        // Any failure removes the notification and deletes the partial file.
        if (!ok) {
            nm.cancel(notifId);
            apk.delete();
            return;
        }
        // Only prefixed names are tied to a message; the text after the prefix is taken as the
        // package name.
        if (name.startsWith(APP_INSTALL_PREFIX)) {
            AbstractData.addAppDownload(this, name.substring(APP_INSTALL_PREFIX.length()), fbid);
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using notifId as the request code keeps one pending intent per name; FLAG_UPDATE_CURRENT
        // refreshes its intent when the same name is downloaded again.
        PendingIntent pi = PendingIntent.getActivity(this, notifId, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(notifId, new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(name).setAutoCancel(true).setContentIntent(pi).getNotification());
    }
}
