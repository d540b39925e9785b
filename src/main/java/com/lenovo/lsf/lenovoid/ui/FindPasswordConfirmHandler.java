/*
 * Forwards every message to FindPasswordConfirmActivity.updateResendView on the handler's thread.
 * It holds the activity weakly, so messages arriving after it is collected are dropped.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class FindPasswordConfirmHandler extends Handler {
    private final WeakReference activityRef;

    FindPasswordConfirmHandler(FindPasswordConfirmActivity activity) {
        activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        FindPasswordConfirmActivity activity = (FindPasswordConfirmActivity) activityRef.get();
        if (activity != null)
            FindPasswordConfirmActivity.updateResendView(activity, msg);
    }
}
