/*
 * TimerTask that runs on the timer thread. It counts the activity's shared countdown field down
 * and signals safemailHandler, leaving all view work to the handler.
 */
package com.lenovo.lsf.lenovoid.ui;

import java.util.TimerTask;

/**
 * Per-second resend countdown of the safe mail path; at zero it stops itself and lets the handler
 * re-enable the resend button.
 */
final class PhoneCountdownTask extends TimerTask {
    final SetSafemailOrBindPhoneNumConfirmActivity activity;

    PhoneCountdownTask(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The check comes before the decrement, so starting from 60 the handler gets ticks showing
        // 59 down to 0, and the reset happens on the following run.
        if (this.activity.countdown <= 0) {
            this.activity.countdown = 60;
            cancel();
            // A scheduled TimerTask cannot be scheduled again, so the next countdown gets a new one.
            this.activity.phoneCountdownTask = null;
            this.activity.safemailHandler.sendEmptyMessage(1);
            return;
        }
        // Views are updated only through handler messages, 0 for a tick and 1 for finished.
        this.activity.countdown--;
        this.activity.safemailHandler.sendEmptyMessage(0);
    }
}
