/*
 * Keeps one partial wake lock per tag in a static map shared by all callers. acquire creates the
 * lock on first use and restarts its timeout, and release takes it out of the map and lets it go.
 * Both methods run synchronized on the class, and runtime failures are logged rather than thrown.
 */
package com.lenovo.lsf.push.util;

import android.content.Context;
import android.os.PowerManager;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;

import java.util.HashMap;

/**
 * Partial wake locks held by tag; each lock also ends by itself after the given seconds.
 */
public final class WakeLockHelper {
    private static final HashMap<String, PowerManager.WakeLock> LOCKS = new HashMap<String, PowerManager.WakeLock>();

    private WakeLockHelper() {
    }

    public static synchronized void acquire(Context context, String tag, int seconds) {
        try {
            PowerManager.WakeLock lock = LOCKS.get(tag);
            if (lock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                // Not reference counted, so several acquires on one tag are undone by a single
                // release.
                lock.setReferenceCounted(false);
                LOCKS.put(tag, lock);
            }
            // Seconds are widened to long milliseconds, so 30 gives 30000 and large values do not
            // overflow int.
            lock.acquire(seconds * 1000L);
        } catch (RuntimeException e) {
            Logger.log(context, LogLevel.ERROR, "WakeLockHelper.acquire", "e=" + e);
        }
    }

    public static synchronized void release(Context context, String tag) {
        try {
            // Removed even when it is not held, so the next acquire for this tag builds a new
            // lock.
            PowerManager.WakeLock lock = LOCKS.remove(tag);
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        } catch (RuntimeException e) {
            Logger.log(context, LogLevel.ERROR, "WakeLockHelper.release", "e=" + e);
        }
    }
}
