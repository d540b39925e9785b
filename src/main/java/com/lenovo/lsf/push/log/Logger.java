/*
 * Writes SDK log lines to logcat under a tag made of a fixed prefix plus the caller's tag, and
 * picks the logcat method by level.
 */
package com.lenovo.lsf.push.log;

import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.push.PushApplication;

/**
 * Writes the push SDK log to logcat. DEBUG lines are written only after PushApplication.setup
 * turned debugging on; INFO and ERROR are always written.
 */
public final class Logger {
    private static final String TAG_PREFIX = "LSF_PUSH.";
    private static final String MESSAGE_TAG = "PushMessage";

    private Logger() {
    }

    /**
     * The context is not read. A null msg is written as the text null through String.valueOf.
     * INFO, like any level other than DEBUG and ERROR, goes to Log.i.
     */
    public static void log(Context context, LogLevel level, String tag, String msg) {
        String fullTag = TAG_PREFIX + tag;
        switch (level) {
        case DEBUG:
            if (PushApplication.isDebugEnabled()) {
                Log.d(fullTag, String.valueOf(msg));
            }
            break;
        case ERROR:
            Log.e(fullTag, String.valueOf(msg));
            break;
        default:
            Log.i(fullTag, String.valueOf(msg));
            break;
        }
    }

    /**
     * Logs a registration or message event under one fixed tag.
     */
    public static void logMessage(Context context, String msg) {
        log(context, LogLevel.INFO, MESSAGE_TAG, msg);
    }
}
