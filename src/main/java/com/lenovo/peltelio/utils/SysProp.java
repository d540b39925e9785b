/*
 * Looks up SystemProperties.get(String, String) by reflection on every call, since that class is
 * not in the public SDK, and falls back to the default on any failure.
 */
package com.lenovo.peltelio.utils;

import com.peltelio.log.SuperLog;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties class.
 */
public class SysProp {
    private SysProp() {
    }

    /**
     * @return the property's value, or def when it is not set or cannot be read
     */
    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The receiver is null because get is static; the platform itself returns def when the
            // key is unset.
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            SuperLog.e("sn", SysProp.class, "failed to read " + key, e);
            return def;
        }
    }
}
