/*
 * Timer tick for one-key login: each run asks the handler to refresh progress, advances tick, and
 * refills a zero retryCount.
 */
package com.lenovo.lsf.lenovoid.ui;

import java.util.TimerTask;

final class OnekeyLoginCountdownTask extends TimerTask
{
    final OnekeyLoginActivity activity;

    private OnekeyLoginCountdownTask(OnekeyLoginActivity activity)
    {
        this.activity = activity;
    }

    OnekeyLoginCountdownTask(OnekeyLoginActivity activity, byte unused) {
        this(activity);
    }

    public final void run() {
        activity.handler.sendEmptyMessage(0);
        ++activity.tick;
        // With retryCount 0, ticks 3 and 12 get 5, tick 30 gets 10, and tick 40 or later gets
        // nothing; a non-zero retryCount is never changed here.
        if ((activity.tick < 5) && (activity.retryCount == 0)) {
            activity.retryCount = 5;

            return;
        }
        if ((activity.tick < 15) && (activity.retryCount == 0)) {
            activity.retryCount = 5;
        } else if ((activity.tick < 40) && (activity.retryCount == 0))
            activity.retryCount = 10;
    }
}
