/*
 * Non-instantiable wrapper whose getLanguage returns DeviceInfoUtil.getLocale for the given
 * context.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;

/**
 * Device language as DeviceInfoUtil gives it (e.g. "zh-CN").
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getLanguage(Context context) {
        return DeviceInfoUtil.getLocale(context);
    }
}
