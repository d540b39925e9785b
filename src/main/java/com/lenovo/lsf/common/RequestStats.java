/*
 * Times named requests: begin records a start and end logs the elapsed time, with one map shared
 * by all threads under the class lock.
 */
package com.lenovo.lsf.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录网络请求的耗时（写入日志）。
 */
public final class RequestStats {
    private static final Map<String, Long> START_TIMES = new HashMap<String, Long>();

    private RequestStats() {
    }

    public static synchronized void begin(Context context, String name) {
        // elapsedRealtime ignores wall-clock changes; calling begin twice with one name keeps only
        // the later start, and an unmatched end logs nothing.
        START_TIMES.put(name, Long.valueOf(SystemClock.elapsedRealtime()));
    }

    public static synchronized void end(String name) {
        Long start = START_TIMES.remove(name);
        if (start != null) {
            Log.d("RequestStats", name + " took "
                + (SystemClock.elapsedRealtime() - start.longValue()) + " ms");
        }
    }
}
