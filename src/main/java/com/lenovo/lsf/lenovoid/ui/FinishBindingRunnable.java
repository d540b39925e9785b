/*
 * Posted by AccountPollThread when the one-key data has no SMS body or no send numbers and the
 * error is not USS-0190; dismisses progress, then shows the send-failure dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

final class FinishBindingRunnable implements Runnable {
    final AccountPollThread thread;

    FinishBindingRunnable(AccountPollThread accountPollThread) {
        this.thread = accountPollThread;
    }

    public final void run() {
        this.thread.activity.dismissProgress();
        AccountBindingActivity.showSendFailureDialog(this.thread.activity);
    }
}
