/*
 * Links an apk download to the pushed message behind it by storing the package name mapped to the
 * message's fbid in a private preferences file. addAppDownload writes the link and reports the
 * download. addAppSuccess later reads and deletes the link and reports the install, so each stored
 * link produces at most one install report.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.lsf.push.stat.vo.AppInstall;

/**
 * Remembers which pushed message each downloaded apk came from, and reports the install when the
 * package arrives.
 */
public abstract class AbstractData {
    private static final String PREFS = "lsf_push_app_install";

    /** Called when an apk for pkg is downloaded because of message fbid. */
    public static void addAppDownload(Context context, String pkg, String fbid) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(fbid)) {
            return;
        }
        // A second download of the same package overwrites the earlier fbid, so the install is
        // credited to the latest message.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(pkg, fbid).commit();
        FeedBackDataImpl.getInstance(context).appDownload(new AppInstall(pkg, fbid));
    }

    /** Called on PACKAGE_ADDED / PACKAGE_REPLACED; reports only packages a message brought. */
    public static void addAppSuccess(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String fbid = prefs.getString(pkg, null);
        if (fbid != null) {
            // The link is removed before reporting, so a later PACKAGE_REPLACED for the same
            // package finds nothing and reports nothing.
            prefs.edit().remove(pkg).commit();
            FeedBackDataImpl.getInstance(context).appInstall(new AppInstall(pkg, fbid));
        }
    }
}
