package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler holding the activity only weakly, so queued countdown messages do not keep a finished
 * activity alive.
 */
final class WeakActivityHandler extends Handler {
    private final WeakReference activityRef;

    WeakActivityHandler(SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity) {
        this.activityRef = new WeakReference(setSafemailOrBindPhoneNumConfirmActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity = (SetSafemailOrBindPhoneNumConfirmActivity) this.activityRef.get();
        // Once the activity has been collected, messages are dropped.
        if (setSafemailOrBindPhoneNumConfirmActivity != null) {
            SetSafemailOrBindPhoneNumConfirmActivity.dispatchMessage(setSafemailOrBindPhoneNumConfirmActivity, message);
        }
    }
}
