/*
 * Runs one update check at a time: a static started flag, taken under the class lock, guards
 * start, and each path that ends a check clears it through finish. The query runs on
 * NewVersionRequestThread and its answer returns to a Handler on the main looper, so onReply can
 * show toasts, start activities and post notifications. A found version goes either straight to
 * SUSPromptActivity or to a notification that opens NotificationActivity, with one declined
 * version code kept in shared preferences. The prompt path leaves the flag set for the activity to
 * clear; the notification path clears it, and NotificationActivity takes it again through restart.
 */
package com.lenovo.lps.sus;

import com.garsavia.lenoteandroidsdk.Constant;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.lenovo.lps.sus.control.NewVersionRequestThread;
import com.lenovo.lps.sus.control.NotificationActivity;
import com.lenovo.lps.sus.control.SUSPromptActivity;
import com.lenovo.lps.sus.download.DownloadInfo;
import com.lenovo.lps.sus.event.EventCodes;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;
import com.lenovo.peltelio.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Entry of the update SDK. A version update asks the update server for the newest version of the
 * calling app (GET {server}sus/1.0/query?pkg=&vc=&vn=&lang=&deviceid=, reply "SUS-" + JSON, see
 * DownloadInfo). A newer version is offered:
 * <ul>
 * <li>AsyncStartVersionUpdate (automatic check): through a notification, unless the user already
 * declined that version; the download then runs without a progress notification;</li>
 * <li>AsyncStartVersionUpdate_IgnoreUserSettings (the user asked): at once in a prompt dialog.</li>
 * </ul>
 * An update counts as started from the query until the offer is shown, or, once confirmed,
 * until the download ends.
 */
public final class SUS {
    static final String SERVER_URL = "http://sus.svc.example/";
    /**
     * Preferences file and key of the single declined version code; a new decline overwrites the
     * old one.
     */
    private static final String SETTINGS = "SUS_SETTINGS";
    private static final String KEY_DECLINED_VERSION = "declined_version_code";
    /**
     * Differs from the download notification id in DownloadController, so an offer and a running
     * download don't replace each other.
     */
    private static final int OFFER_NOTIFICATION_ID = 0x5356;

    /**
     * volatile so isVersionUpdateStarted and finish, which skip the lock, see the latest value
     * from any thread.
     */
    private static volatile boolean started = false;

    private SUS() {
    }

    public static boolean isVersionUpdateStarted() {
        return started;
    }

    public static void AsyncStartVersionUpdate(Context context) {
        start(context, false);
    }

    public static void AsyncStartVersionUpdate_IgnoreUserSettings(Context context) {
        start(context, true);
    }

    /** Ends the current update, so another can start. */
    public static void finish() {
        // Clears the flag with no check of who set it, so each path that ends an update calls it
        // once at its end.
        started = false;
    }

    /** Marks the update as running again for a download confirmed later from a notification. */
    public static boolean restart() {
        // Check and set share the lock with start, so a notification tap racing an automatic check
        // can't both get true.
        synchronized (SUS.class) {
            if (started) {
                return false;
            }
            started = true;
            return true;
        }
    }

    /** Remembers that the user declined this version, so automatic checks stop offering it. */
    public static void declineVersion(Context context, int versionCode) {
        // commit writes synchronously, so the next check already reads the new value.
        context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_DECLINED_VERSION, versionCode).commit();
    }

    private static void start(Context context, final boolean ignoreUserSettings) {
        // Checking and setting under one lock lets only the first of concurrent calls go on; the
        // others return at once with no feedback.
        synchronized (SUS.class) {
            if (started) {
                return;
            }
            started = true;
        }
        // The application context outlives the caller, so the handler and the activities started
        // later don't hold an Activity; the given context is used when there is no application
        // context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NetworkUtil.init(appContext);
        String url = buildQueryUrl(appContext);
        Logger.debug("SUS", "query " + url);
        // Bound to the main looper, so the reply is handled on the UI thread whatever thread
        // called start.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == EventCodes.getValue(EventCodes.SUS_REQNEWAPPVERSION_RESPONE_EVENT)) {
                    onReply(appContext, (String) msg.obj, ignoreUserSettings);
                } else {
                    Logger.info("SUS", "no answer from the update server, event " + msg.what);
                    finish();
                }
            }
        };
        new NewVersionRequestThread(handler, url).start();
    }

    private static void onReply(Context context, String reply, boolean ignoreUserSettings) {
        DownloadInfo info = DownloadInfo.parse(reply);
        // Example: installed versionCode 12 and reply 12 give no offer, reply 13 is offered; a
        // reply parse can't read (null) also counts as no update.
        if (info == null || info.versionCode <= getVersionCode(context)) {
            Logger.info("SUS", "no new version");
            if (ignoreUserSettings) {
                // the user asked: tell that there is none
                Toast.makeText(context, R.string.sus_no_update, Toast.LENGTH_SHORT).show();
            }
            finish();
            return;
        }
        // Returns without finish; SUSPromptActivity clears the flag once its dialog closes.
        if (ignoreUserSettings) {
            Intent intent = new Intent(context, SUSPromptActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            info.writeTo(intent);
            context.startActivity(intent);
            return;
        }
        // 0 when nothing was declined; only the exact declined code is skipped, so declining 13
        // still lets 14 be offered.
        int declined = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_DECLINED_VERSION, 0);
        if (declined != info.versionCode) {
            Intent intent = new Intent(context, NotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            info.writeTo(intent);
            // The same request code with FLAG_UPDATE_CURRENT makes a later offer replace the
            // extras of an earlier pending one instead of adding a second intent.
            PendingIntent pi = PendingIntent.getActivity(context, OFFER_NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Falls back to a system icon when the app declares none.
            int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                    : android.R.drawable.stat_sys_download;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(OFFER_NOTIFICATION_ID, new Notification.Builder(context).setSmallIcon(icon)
                    .setContentTitle(context.getString(R.string.sus_new_version, info.versionName)).setContentText(info.description)
                    .setAutoCancel(true).setContentIntent(pi).getNotification());
        }
        // Cleared whether the offer was skipped or posted; tapping the notification later takes
        // the flag again through restart.
        finish();
    }

    /**
     * Example result:
     * {server}sus/1.0/query?pkg=com.example.notes&vc=12&vn=1.2&lang=en_US&deviceid={id}, each
     * value URL-encoded.
     */
    static String buildQueryUrl(Context context) {
        String pkg = context.getPackageName();
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
            // A missing package info or versionName leaves vn empty instead of failing the query.
            versionName = pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            Logger.error("SUS", "getPackageInfo: " + e);
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // vc comes from getVersionCode, so its 0 fallback applies here too.
        return Constant.server(SERVER_URL) + "sus/1.0/query?pkg=" + encode(pkg) + "&vc=" + getVersionCode(context)
                + "&vn=" + encode(versionName) + "&lang=" + encode(Locale.getDefault().toString())
                + "&deviceid=" + encode(deviceId);
    }

    /**
     * 0 on any failure, which makes every server version above 0 count as newer.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * null becomes an empty parameter, for example when ANDROID_ID is unavailable; URLEncoder
     * turns spaces into '+'.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
