/*
 * Passes each tag and message straight to Logger.debug, without changing either.
 */
package com.lenovo.lsf.lenovoid.util;

/**
 * Older name for Logger's debug output.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
