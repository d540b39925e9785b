/*
 * Holds settings for the process, read from the app's manifest meta-data. getInstance creates one
 * shared instance under the class lock, and reset drops it so the next call starts again from the
 * field defaults. Realm, the third-party app name and the feature flags stay at their defaults
 * until loadMetaData has run on that instance. isOverseas is static and reads the meta-data by
 * itself, separately from the instance.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {
    private static AppConfig instance = null;
    private static boolean oversea = false;
    private static boolean overseaChecked = false;
    private String realm;
    private boolean qqEnabled = true;
    private boolean weiboEnabled = true;
    private boolean multiUser = false;
    private String thirdPartyAppName;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static void reset() {
        // Holds the same class lock as the synchronized getInstance, so a reset cannot interleave
        // with creating the instance.
        synchronized (AppConfig.class) {
            instance = null;
        }
    }

    /**
     * Flags only move away from their defaults. QQ and Weibo are switched off only by "false" and
     * multi-user is switched on only by "true", in any case. Calling this again therefore never
     * restores a default. An exception part way through leaves the fields read so far set.
     */
    public final void loadMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // The realm comes from lenovoid:realm, or from lenovo.open.appid when that key is
                // absent. When both are absent the earlier value stays.
                Object key = bundle.get("lenovoid:realm");
                if (key == null) {
                    key = bundle.get("lenovo.open.appid");
                }
                if (key != null) {
                    this.realm = key.toString();
                }

                Object qqEnable = bundle.get("lenovo.third.tencent.qq");
                if ((qqEnable != null)
                        && ("false".equalsIgnoreCase(qqEnable.toString())))
                    this.qqEnabled = false;
                Object weiboEnable = bundle.get("lenovo.third.sina.weibo");
                if ((weiboEnable != null)
                        && ("false".equalsIgnoreCase(weiboEnable.toString()))) {
                    this.weiboEnabled = false;
                }

                Object multiUser = bundle.get("lenovo.multi.user");
                if ((multiUser != null)
                        && ("true".equalsIgnoreCase(multiUser.toString()))) {
                    this.multiUser = true;
                }

                Object thirdPatyAppName = bundle.get("lenovoid:thirdPatyAppName");
                if (thirdPatyAppName != null) {
                    this.thirdPartyAppName = thirdPatyAppName.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getRealm() {
        return this.realm;
    }

    public final String getThirdPartyAppName() {
        return this.thirdPartyAppName;
    }

    public static boolean isMainlandChina(Context context) {
        return LenovoUtil.isLenovoAccountInstalled(context);
    }

    /**
     * Only the exact lowercase string "true" sets the flag, unlike the case-insensitive checks in
     * loadMetaData. A missing bundle or a failed lookup leaves it false.
     */
    public static synchronized boolean isOverseas(Context context) {
        if (!overseaChecked) {
            oversea = false;
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    Object key = bundle.get("lenovoid:oversea");
                    if ((key != null) && ("true".equals(key.toString()))) {
                        oversea = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oversea;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AppConfig() {
    }
}
