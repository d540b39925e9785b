/*
 * Thin wrappers that fix the level for Logger.log, so callers pass only a context, a tag and a
 * message.
 */
package com.lenovo.lsf.push.log;

import android.content.Context;

/**
 * Short forms of Logger.log; keyLog marks lines about tickets and registrations.
 */
public final class LsfLogger {

    private LsfLogger() {
    }

    public static void debug(Context context, String tag, String msg) {
        Logger.log(context, LogLevel.DEBUG, tag, msg);
    }

    public static void info(Context context, String tag, String msg) {
        Logger.log(context, LogLevel.INFO, tag, msg);
    }

    public static void error(Context context, String tag, String msg) {
        Logger.log(context, LogLevel.ERROR, tag, msg);
    }

    /**
     * Output is identical to info: an INFO line under the given tag, with no extra marking.
     */
    public static void keyLog(Context context, String tag, String msg) {
        Logger.log(context, LogLevel.INFO, tag, msg);
    }
}
