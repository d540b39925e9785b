/*
 * Delivers background results to BindThirdActivity on the handler's thread, holding the activity
 * weakly so a pending message does not keep it alive.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BindThirdHandler extends Handler {
    private final WeakReference activityRef;

    BindThirdHandler(BindThirdActivity activity) {
        activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        BindThirdActivity activity = (BindThirdActivity) activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                // Message 2 carries the bind result as a String in obj; other codes go only to
                // super.handleMessage.
                case 2: {
                    String result = (String) msg.obj;
                    BindThirdActivity.handleBindResult(activity, result);
                }
            }
            super.handleMessage(msg);
        }
    }
}
