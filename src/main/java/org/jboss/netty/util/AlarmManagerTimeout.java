/*
 * Represents one scheduled alarm: the task to run, its wall-clock deadline, the request code that
 * names it to the system and the PendingIntent that AlarmManagerTimer registers. The timer creates
 * it, fills in the PendingIntent, and later calls expire with a context when the alarm for its
 * request code arrives. State starts at ST_INIT and cancel is the only step that moves it, to
 * ST_CANCELLED; expire reads it to decide whether the task runs.
 */
package org.jboss.netty.util;

import android.app.PendingIntent;
import android.content.Context;

import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.log.LogLevel;

import java.util.concurrent.atomic.AtomicInteger;

// 单个闹铃定时器
final class AlarmManagerTimeout implements Timeout {
    private static final int ST_INIT = 0;
    private static final int ST_CANCELLED = 1;

    final AlarmManagerTimer timer;

    private final TimerTask task;
    final long deadline;
    /**
     * Also the key under which AlarmManagerTimer stores this timeout and the request code of its
     * PendingIntent.
     */
    private int requestCode = 0;

    private PendingIntent pendIntent;

    /**
     * Atomic so cancel on one thread and expire on another see the same state.
     */
    private final AtomicInteger state = new AtomicInteger(ST_INIT);

    AlarmManagerTimeout(AlarmManagerTimer timer, TimerTask task, long deadline, int requestCode) {
        this.timer = timer;
        this.task = task;
        this.deadline = deadline;
        this.requestCode = requestCode;
    }

    public long getDeadline() {
        return deadline;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public PendingIntent getPendIntent() {
        return pendIntent;
    }

    public void setPendIntent(PendingIntent pendIntent) {
        this.pendIntent = pendIntent;
    }

    public Timer getTimer() {
        return timer;
    }

    public TimerTask getTask() {
        return task;
    }

    /**
     * Cancelling only marks the state. The alarm stays set, but expire checks the state,
     * so a cancelled task does not run when the alarm fires.
     */
    public void cancel() {
        // Only the first cancel changes the state; later calls find ST_CANCELLED and do nothing.
        if (!state.compareAndSet(ST_INIT, ST_CANCELLED)) {
            return;
        }
    }

    public boolean isCancelled() {
        return state.get() == ST_CANCELLED;
    }

    public boolean isExpired() {
        // Since only cancel leaves ST_INIT, this is true exactly when the timeout was cancelled.
        return state.get() != ST_INIT;
    }

    public void expire(Context context) {
        Logger.log(context, LogLevel.INFO, "AlarmManagerTimeout.expire", "Timeout stat:"
                + state.get());
        if (isCancelled()) {
            return;
        }
        try {
            Logger.log(context, LogLevel.INFO, "AlarmManagerTimeout.expire", "Task Begin To Run ... !!!");
            // The task gets this timeout and the context; any Throwable, Errors included, is
            // logged and swallowed so the caller of expire carries on.
            task.run(this, context);
        } catch (Throwable t) {
            timer.logger.warn(
                    "An exception was thrown by "  + TimerTask.class.getSimpleName() + '.',
                    t);
        }
    }

    @Override
    public String toString() {
        long currentTime = System.currentTimeMillis();
        // Example: a deadline 5000 ms past now prints "5000 ms later", one 5000 ms gone prints
        // "5000 ms ago".
        long remaining = deadline - currentTime;

        StringBuilder buf = new StringBuilder(192);
        buf.append(getClass().getSimpleName());
        buf.append('(');

        buf.append("deadline: ");
        if (remaining > 0) {
            buf.append(remaining);
            buf.append(" ms later, ");
        } else if (remaining < 0) {
            buf.append(-remaining);
            buf.append(" ms ago, ");
        } else {
            buf.append("now, ");
        }

        if (isCancelled()) {
            buf.append(", cancelled");
        }

        return buf.append(')').toString();
    }
}
