/*
 * Runs the one-key SMS binding on a background thread. It fetches the registration data from the
 * server, sends the SMS, then polls the server once a second for the result until the activity's
 * timedOut or cancelled flag is set. Results reach the UI in two ways: runnables posted with
 * runOnUiThread, or messages on the activity's bindingHelper handler, where message 1 is the
 * 90-second timeout and message 2 carries the login details. The activity fields oneKeyInfo,
 * timedOut, cancelled and canSubmit are shared with the UI thread.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

final class AccountPollThread extends Thread {
    final AccountBindingActivity activity;

    AccountPollThread(AccountBindingActivity accountBindingActivity) {
        this.activity = accountBindingActivity;
    }

    public final void run() {
        try {
            this.activity.oneKeyInfo = LenovoIdServerApi.getOneKeyRegisterData(this.activity.getApplicationContext());
            // An empty SMS body or an empty send-number list means there is nothing to send. The
            // error message picks which runnable the UI thread gets.
            if (this.activity.oneKeyInfo.getSendBody().equals("") || this.activity.oneKeyInfo.getNumberSendList().size() <= 0) {
                // USS-0190 gets ResetBindingRunnable, and any other error message gets
                // FinishBindingRunnable; both dismiss progress and then show the send-failure
                // dialog.
                if ("USS-0190".equals(this.activity.oneKeyInfo.getErrorMessage())) {
                    this.activity.runOnUiThread(new ResetBindingRunnable(this));
                    return;
                } else {
                    this.activity.runOnUiThread(new FinishBindingRunnable(this));
                    return;
                }
            }
            AccountBindingActivity.registerSmsReceiver(this.activity);
            SmsUtil.sendSms(this.activity, this.activity.oneKeyInfo);
            this.activity.oneKeyInfo.getNumberSendList().get(0);
            // Message 1 is set to arrive after 90000 ms, that is 90 seconds; ActivityHandler
            // routes it to handleTimeout.
            this.activity.bindingHelper.sendEmptyMessageDelayed(1, 90000);
            // Called after the timeout is scheduled and before the loop, which tests timedOut on
            // every pass.
            AccountBindingActivity.clearTimedOut(this.activity);
            // Each pass sleeps 1000 ms and then makes one query, so roughly 90 queries fit before
            // the timeout message arrives.
            while (!this.activity.timedOut && !this.activity.cancelled) {
                sleep(1000L);
                String oneKeyRegisterResult = LenovoIdServerApi.getOneKeyRegisterResult(this.activity.getApplicationContext(), this.activity.oneKeyInfo.getQueryMessage());
                // A reply starting with USS-0 is an error code. USS-0-1 means keep polling; any
                // other such code shows the send-failure dialog and then ends polling through the
                // removal below.
                if (oneKeyRegisterResult.startsWith("USS-0")) {
                    if ("USS-0-1".equals(oneKeyRegisterResult)) {
                        continue;
                    }
                    this.activity.dismissProgress();
                    this.activity.runOnUiThread(new NotifyBindingRunnable(this));
                } else {
                    String[] split;
                    // Other replies are colon-separated, with the status in the third field:
                    // "name:x:1:0" gives status 1. A missing or non-numeric field throws, which
                    // lands in the catch.
                    int intValue = Integer.valueOf(oneKeyRegisterResult.split(":")[2]).intValue();
                    switch (intValue) {
                        case -2:
                            this.activity.dismissProgress();
                            this.activity.runOnUiThread(new NotifyBindingFailedRunnable(this));
                            return;
                        case -1:
                            Log.d("accountTime", "retry 1s later");
                            continue;
                        // Statuses 0 to 2 lead to login. split[0] is the user name, and the
                        // password comes from oneKeyInfo, not from the reply.
                        case 0:
                        case 1:
                        case 2:
                            this.activity.dismissProgress();
                            Message obtainMessage = this.activity.bindingHelper.obtainMessage();
                            Bundle bundle = new Bundle();
                            split = oneKeyRegisterResult.split(":");
                            bundle.putCharSequence("username", split[0]);
                            bundle.putCharSequence("password", this.activity.oneKeyInfo.getPassword());
                            // A fourth field equal to "0", ignoring case, marks the password as
                            // not set and clears canSubmit; a missing fourth field or any other
                            // value counts as set. With "name:x:1:0", isPasswordSet is "false".
                            if (split.length < 4 || !split[3].equalsIgnoreCase("0")) {
                                bundle.putCharSequence("isPasswordSet", "true");
                                this.activity.canSubmit = true;
                            } else {
                                bundle.putCharSequence("isPasswordSet", "false");
                                this.activity.canSubmit = false;
                            }
                            obtainMessage.setData(bundle);
                            // what = 2 makes ActivityHandler call handleOneKeyLogin with this
                            // bundle.
                            obtainMessage.what = 2;
                            this.activity.bindingHelper.sendMessage(obtainMessage);
                            return;
                        // Any other status leaves the switch and ends polling the same way as a
                        // terminal USS-0 code.
                        default:
                            break;
                    }
                }
                // Reached only after a terminal USS-0 code or an unknown status; removes the
                // pending timeout before leaving.
                this.activity.bindingHelper.removeMessages(1);
                return;
            }
            // When the loop ends because of a cancel, the pending timeout message is removed;
            // after a timeout it is left as is.
            if (this.activity.cancelled) {
                this.activity.bindingHelper.removeMessages(1);
            }
            this.activity.dismissProgress();
        } catch (Exception e) {
            // any polling failure just ends the wait below
        }
        // Runs after a normal loop exit and after any exception; paths that return from inside the
        // loop skip it.
        this.activity.dismissProgress();
    }
}
