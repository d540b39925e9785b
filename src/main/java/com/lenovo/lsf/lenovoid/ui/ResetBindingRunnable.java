/*
 * Posted by AccountPollThread when fetching the one-key data fails with USS-0190; dismisses
 * progress, then shows the send-failure dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

final class ResetBindingRunnable implements Runnable {
    final AccountPollThread thread;

    ResetBindingRunnable(AccountPollThread accountPollThread) {
        this.thread = accountPollThread;
    }

    public final void run() {
        this.thread.activity.dismissProgress();
        AccountBindingActivity.showSendFailureDialog(this.thread.activity);
    }
}
