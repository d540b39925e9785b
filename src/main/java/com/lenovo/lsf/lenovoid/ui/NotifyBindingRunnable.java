/*
 * Posted by AccountPollThread for a USS-0 error reply other than USS-0-1; it only shows the
 * send-failure dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

final class NotifyBindingRunnable implements Runnable {
    final AccountPollThread thread;

    NotifyBindingRunnable(AccountPollThread accountPollThread) {
        this.thread = accountPollThread;
    }

    public final void run() {
        AccountBindingActivity.showSendFailureDialog(this.thread.activity);
    }
}
