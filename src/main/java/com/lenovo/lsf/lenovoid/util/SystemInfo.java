/*
 * Thin facade in which each method returns the matching DeviceInfoUtil value unchanged. The
 * language is the locale string, and Sina availability is the Weibo SSO check.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;

/**
 * Versions, language and third-party client availability, as DeviceInfoUtil gives them.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    public static String getAppVersion(Context context) {
        return DeviceInfoUtil.getAppVersionName(context);
    }

    public static String getSdkVersion() {
        return DeviceInfoUtil.getSdkVersion();
    }

    public static String getLanguage(Context context) {
        return DeviceInfoUtil.getLocale(context);
    }

    /**
     * QQ SSO counts as available whenever DeviceInfoUtil reports QQ installed.
     */
    public static boolean isQqSsoAvailable(Context context) {
        return DeviceInfoUtil.hasQqInstalled(context);
    }

    public static boolean isSinaSsoAvailable(Context context) {
        return DeviceInfoUtil.canWeiboSsoLogin(context);
    }
}
