/*
 * Decides when to run an engine upgrade check, and runs it inline on the calling thread. Network,
 * date change and boot events work through the checkedSinceBoot flag and the stored last-check
 * day. check reads the installed engine's version code, records the check, queries the server, and
 * starts the install service only for a strictly newer version that has a URL.
 */
package com.lenovo.lsf.upgrade;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.IntentFactory;
import com.lenovo.lsf.push.registry.NetworkUtils;
import com.lenovo.lsf.push.service.AppInstallService;
import com.lenovo.lsf.push.service.PushServer;

import org.json.JSONObject;

/**
 * Keeps an installed push engine app up to date: at most once a day (and whenever a
 * com.lenovo.lsf.intent.PUSH_UPGRADE arrives) asks the push server for its latest version
 * (GET pushserver/1.0/upgrade?pkg=&vc= answering {"vc":n,"url":"..."}) and hands a newer apk to
 * AppInstallService (ENGINE_UPGRADE).
 */
public class UpgradeManager {
    private static final String PREFS = "lsf_push_upgrade";
    private static final String KEY_LAST_CHECK_DAY = "last_check_day";

    /**
     * Static, so it resets with the process as well as on boot; false makes the next connected
     * network check.
     */
    private static boolean checkedSinceBoot = false;

    private UpgradeManager() {
    }

    public static void onNetworkConnected(Context context) {
        // Skips only when a check already ran in this process since boot and the stored day equals
        // today's yyyy-MM-dd string.
        if (!checkedSinceBoot || !today().equals(lastCheckDay(context))) {
            check(context);
        }
    }

    public static void onPushUpgrade(Context context) {
        check(context);
    }

    public static void onBootCompleted() {
        checkedSinceBoot = false;
    }

    public static void onDateChanged(Context context) {
        // Unlike onNetworkConnected there is no once-a-day test here: every date change with a
        // network runs a check.
        if (NetworkUtils.isConnected(context)) {
            check(context);
        }
    }

    private static void check(Context context) {
        String engine = IntentFactory.ENGINE_PACKAGE;
        int versionCode = IntentFactory.getVersionCode(context, engine);
        // A version code of zero or less, or no network, returns before anything is recorded, so
        // the next event tries again.
        if (versionCode <= 0 || !NetworkUtils.isConnected(context)) {
            return;
        }
        checkedSinceBoot = true;
        // Recorded before the request, so a failed or empty answer still counts as today's check
        // for onNetworkConnected.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_CHECK_DAY, today()).commit();
        String body = PushServer.get(context, "pushserver/1.0/upgrade", "pkg", engine, "vc",
                String.valueOf(versionCode));
        // A null body ends the check silently, with the day already stored.
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // Missing fields fall back to 0 and an empty URL, which the test below rejects. With
            // 12 installed, an answer with vc 13 and a URL starts the upgrade, while vc 12 does
            // not.
            int lastVersion = json.optInt("vc", 0);
            String url = json.optString("url", "");
            Logger.log(context, LogLevel.INFO, "UpgradeManager", "engine " + versionCode + " -> " + lastVersion);
            if (lastVersion > versionCode && url.length() > 0) {
                Intent intent = AppInstallService.buildIntent(context, "com.lenovo.lsf.intent.internal.ENGINE_UPGRADE");
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("lastver", String.valueOf(lastVersion));
                intent.putExtra("packname", engine);
                intent.putExtra("url", url);
                intent.putExtra("messagefbid", "");
                context.startService(intent);
            }
        } catch (Exception e) {
            // Bad JSON or a failing service start is only logged, and the day stays recorded.
            Logger.log(context, LogLevel.ERROR, "UpgradeManager", "e=" + e);
        }
    }

    private static String lastCheckDay(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_CHECK_DAY, "");
    }

    private static String today() {
        // Local-date string with a fixed US locale, so the same day always gives the same string
        // to compare with the stored one.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }
}
