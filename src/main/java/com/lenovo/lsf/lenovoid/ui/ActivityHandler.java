/*
 * Passes the binding screen's handler messages to AccountBindingActivity: what 1 goes to the
 * timeout handling and what 2 to the one-key login. The activity is held by a weak reference, so
 * once it has been collected, messages are dropped without reaching the superclass.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityHandler extends Handler {
    private final WeakReference activityRef;

    ActivityHandler(AccountBindingActivity accountBindingActivity) {
        this.activityRef = new WeakReference(accountBindingActivity);
    }

    public final void handleMessage(Message message) {
        AccountBindingActivity accountBindingActivity = (AccountBindingActivity) this.activityRef.get();
        if (accountBindingActivity != null) {
            switch (message.what) {
                case 1:
                    AccountBindingActivity.handleTimeout(accountBindingActivity);
                    break;
                case 2:
                    AccountBindingActivity.handleOneKeyLogin(accountBindingActivity, message);
                    break;
            }
            super.handleMessage(message);
        }
    }
}
