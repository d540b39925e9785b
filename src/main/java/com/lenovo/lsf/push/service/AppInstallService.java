/*
 * Background worker that handles one queued intent at a time and dispatches on its action. For
 * install or engine-upgrade requests it compares the installed version code of a package with a
 * supplied newer version and, when the installed one is older, starts DisplayService with the apk
 * url. It also clears notifications and cached files, reports successful package installs, and on
 * boot creates the lenovo apks and cancels every notification. Every request must carry a
 * packageName extra equal to this app's package or it is dropped.
 */
package com.lenovo.lsf.push.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.util.LenovoApkCreator;
import com.lenovo.lsf.push.stat.AbstractData;
import com.lenovo.lsf.push.ui.DisplayService;
import com.lenovo.lsf.push.ui.NotificationState;

import java.io.File;

public class AppInstallService extends IntentService {
    
    public AppInstallService() {
        super("AppInstallService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        Logger.log(this, LogLevel.INFO, "AppInstallService.onCreate",
                "AppInstallService instance has been created !!!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(this, LogLevel.INFO, "AppInstallService.onDestroy",
                "AppInstallService instance has been destroyed !!!");
    }


    /**
     * Redirects an existing intent to this service in place and returns the same object; a null
     * intent is passed back unchanged.
     */
    public static Intent setTargetClass(Context context, Intent intent) {
        if (intent != null) {
            intent.setClass(context, AppInstallService.class);
        }
        return intent;
    }

    /**
     * Creates an explicit intent with the given action and no data, so it reaches only this
     * service.
     */
    public static Intent buildIntent(Context context, String action) {
        Intent intent = new Intent(action, null, context, AppInstallService.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getAction();
            
            String invokerPkg = intent.getStringExtra("packageName");
            String currentPkg = getPackageName();
            Logger.log(this, LogLevel.INFO, "AppInstallService.onHandleIntent",
                    "invokerPkg:" + invokerPkg + ",currentPkg:" + currentPkg + ",action:" + action);
            // A missing packageName extra is null, which never equals the current package, so such
            // requests are ignored as well.
            if (!currentPkg.equals(invokerPkg)) {
                Logger.log(this, LogLevel.INFO, "AppInstallService.onHandleIntent",
                        "CurrentPkg!=InvokerPkg, return.");
                return;
            }
            // A null action throws here and is caught and logged by the outer handler.
            if (action.equals("com.lenovo.lsf.intent.internal.APP_INSTALL")
                    || action.equals("com.lenovo.lsf.intent.internal.ENGINE_UPGRADE")) {

                Bundle bundle = intent.getExtras();
                String lastVersion = bundle.getString("lastver");
                String packageName = bundle.getString("packname");
                String apkUrl = bundle.getString("url");
                String messageFBID = bundle.getString("messagefbid");
                // If the package is not installed, getPackageInfo throws before lastver is parsed,
                // so -1 < 0 holds and the download starts; if only lastver fails to parse, the
                // last version stays 0 and an installed package is never updated.
                int iCurrVersion = -1;
                int iLastVersion = 0;
                try {
                    iCurrVersion = getPackageManager().getPackageInfo(packageName,
                            16384).versionCode;
                    iLastVersion = Integer.valueOf(lastVersion);
                } catch (Exception e) {
                    Logger.log(this, LogLevel.ERROR, "AppInstallService.onHandleIntent",
                            "Exception:" + e.getMessage());
                }
                Logger.log(this, LogLevel.INFO, "AppInstallService.onHandleIntent",
                        "Version:" + iCurrVersion + " lastVersion:" + iLastVersion);

                // Example: installed version code 12 with lastver "15" starts DisplayService; a
                // lastver of 12 or lower does nothing.
                if (iCurrVersion < iLastVersion) {
                    Intent intentForPackName = DisplayService.buildIntent(this, apkUrl,
                            "AppInstall_" + packageName, messageFBID);
                    startService(intentForPackName);
                }
            } else if (action.equals("com.lenovo.lsf.intent.internal.CLEAR_NOTIF")) {
                // System notifications are cancelled only when NotificationState holds none,
                // either null or empty; cached files are cleared in both cases.
                if (NotificationState.notifications == null || NotificationState.notifications.isEmpty()) {
                    NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notifManager.cancelAll();
                }
                clearCacheFiles();
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)
                    || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String pkgName = intent.getStringExtra("pkg");
                // The installed package name comes from the pkg extra, not from the intent data.
                AbstractData.addAppSuccess(this, pkgName);
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                Logger.log(this, LogLevel.DEBUG, "AppInstallService.onHandleIntent",
                        "Clear notifications and create lenovoapks");
                LenovoApkCreator.create(this);
                
                // On boot all notifications are cancelled unconditionally, unlike the CLEAR_NOTIF
                // path, which checks NotificationState first.
                NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notifManager.cancelAll();
            }
        } catch (Exception e) {
            // Any failure in a branch is logged and ends this request; IntentService then goes on
            // to the next queued intent.
            Logger.log(this, LogLevel.ERROR, "AppInstallService.onHandleIntent",
                    "Exception:" + e.getMessage());
        }
    }

    /**
     * Deletes only the direct children of LSF_PUSH on external storage. File.delete fails on
     * non-empty subdirectories, so those stay.
     */
    private void clearCacheFiles() {
        String localFilePath = Environment.getExternalStorageDirectory() + "/LSF_PUSH/";
        Logger.log(this, LogLevel.INFO, "AppInstallService.clearCacheFiles",
                "Clear dir : " + localFilePath);
        File cleardir = new File(localFilePath);
        File[] fs = cleardir.listFiles();
        // A missing directory makes listFiles return null, so this returns early instead of
        // iterating.
        if ((fs == null) || (fs.length <= 0)) {
            return;
        }
        for (int i = 0; i < fs.length; i++) {
            fs[i].delete();
        }
    }
}
