/*
 * Posted by AccountPollThread when the poll status is -2; it only shows the send-failure dialog,
 * since the thread dismisses progress before posting it.
 */
package com.lenovo.lsf.lenovoid.ui;

final class NotifyBindingFailedRunnable implements Runnable {
    final AccountPollThread thread;

    NotifyBindingFailedRunnable(AccountPollThread accountPollThread) {
        this.thread = accountPollThread;
    }

    public final void run() {
        AccountBindingActivity.showSendFailureDialog(this.thread.activity);
    }
}
