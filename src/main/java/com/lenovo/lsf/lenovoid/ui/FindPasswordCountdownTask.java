/*
 * Timer tick for the resend countdown: each run lowers countdown and signals the UI through
 * uiHelper, and at zero it tears the timer down.
 */
package com.lenovo.lsf.lenovoid.ui;

import java.util.TimerTask;

final class FindPasswordCountdownTask extends TimerTask {
    final FindPasswordConfirmActivity activity;

    private FindPasswordCountdownTask(FindPasswordConfirmActivity activity) {
        this.activity = activity;
    }

    FindPasswordCountdownTask(FindPasswordConfirmActivity activity, byte unused) {
        this(activity);
    }

    public final void run() {
        // With countdown 2, two runs send message 0 with values 1 then 0, and the third run takes
        // the else branch and sends message 1.
        if (activity.countdown > 0) {
            activity.countdown = (-1 + activity.countdown);
            activity.uiHelper.sendEmptyMessage(0);
        } else {
            FindPasswordConfirmActivity.resetCountdown(activity);
            // Reads activity.countdownTask, so it runs before clearCountdownTask.
            activity.countdownTask.cancel();
            FindPasswordConfirmActivity.clearCountdownTask(activity);
            FindPasswordConfirmActivity.clearTimer(activity);
            activity.uiHelper.sendEmptyMessage(1);
        }
    }
}
