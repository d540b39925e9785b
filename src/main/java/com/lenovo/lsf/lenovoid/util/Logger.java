/*
 * Forwards debug, info, warn and error lines to android.util.Log. The overloads without a tag use
 * the fixed TAG, and every message goes through String.valueOf before it is logged.
 */
package com.lenovo.lsf.lenovoid.util;

import android.util.Log;

/**
 * Writes the SDK's messages to the Android log.
 * A null message is logged as "null" (Log refuses null).
 */
public final class Logger {
    /**
     * Used only by the one-argument overloads. Callers that pass their own tag never see it.
     */
    private static final String TAG = "LenovoID";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
