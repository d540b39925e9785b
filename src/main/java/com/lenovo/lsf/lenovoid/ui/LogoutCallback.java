/*
 * Its onFinished records a logout click event and then starts a LogoutTask. The task starts only
 * when the activity's loadTask slot is empty, so a second callback during a running logout only
 * records the event.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.util.Listener;

final class LogoutCallback implements Listener {
    final AccountInfoActivity activity;

    LogoutCallback(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onFinished() {
        AnalyticsReporter.trackEvent2("lenovoid_logout", "clk_logout");
        if (this.activity.loadTask == null) {
            this.activity.loadTask = new LogoutTask(this.activity, (byte) 0);
            this.activity.loadTask.execute(new Void[0]);
        }
    }
}
