/*
 * On each timer run, lowers the confirm activity's resend countdown by one and posts a message to
 * the activity's handler, which updates the resend button.
 */
package com.lenovo.lsf.lenovoid.ui;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {
    final SetSafemailOrBindPhoneNumConfirmActivity activity;

    CountdownTimerTask(SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity) {
        this.activity = setSafemailOrBindPhoneNumConfirmActivity;
    }

    CountdownTimerTask(SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity, byte b) {
        this(setSafemailOrBindPhoneNumConfirmActivity);
    }

    @Override
    public final void run() {
        // At zero, the counter is reset to 60 for the next round, this task is cancelled and
        // message 1 ends the countdown. Otherwise the counter drops, for example from 3 to 2, and
        // message 0 shows the new value.
        if (this.activity.countdown <= 0) {
            this.activity.countdown = 60;
            this.activity.safemailCountdownTask.cancel();
            // A scheduled TimerTask cannot be scheduled again, so the next countdown gets a new one.
            this.activity.safemailCountdownTask = null;
            this.activity.phoneHandler.sendEmptyMessage(1);
            return;
        }
        this.activity.countdown--;
        this.activity.phoneHandler.sendEmptyMessage(0);
    }
}
