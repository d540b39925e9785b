/*
 * Refreshes the progress text of OnekeyLoginActivity for any message, holding the activity weakly
 * so messages after it is collected are dropped.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class OnekeyLoginHandler extends Handler{
    private final WeakReference activityRef;

    OnekeyLoginHandler(OnekeyLoginActivity activity) {
        activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        OnekeyLoginActivity activity = (OnekeyLoginActivity) activityRef.get();
        if (activity != null)
            OnekeyLoginActivity.updateProgressText(activity);
    }
}
