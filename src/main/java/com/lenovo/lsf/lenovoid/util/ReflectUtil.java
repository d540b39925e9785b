/*
 * Looks up a public method by name and parameter types, invokes it, and returns its result.
 */
package com.lenovo.lsf.lenovoid.util;

import java.lang.reflect.Method;

/**
 * Calls methods that exist only on some firmware (vendor dual-SIM APIs, hidden system classes).
 * Any failure gives null.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types,
            Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeInstance(Object target, String methodName, Class<?>[] types,
            Object... args) {
        try {
            // getMethod finds only public methods, inherited ones included, on the runtime class
            // of target.
            Method method = target.getClass().getMethod(methodName, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
