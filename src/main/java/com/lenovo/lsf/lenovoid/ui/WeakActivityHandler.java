/*
 * Applies CountdownTimerTask's messages to the confirm activity's resend button on the handler's
 * thread. It holds the activity only weakly, so queued messages do not keep a closed activity in
 * memory.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakActivityHandler extends Handler {
    /**
     * Once the activity has been collected, this returns null and any later messages are dropped.
     */
    private final WeakReference activityRef;

    WeakActivityHandler(SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity) {
        this.activityRef = new WeakReference(setSafemailOrBindPhoneNumConfirmActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity = (SetSafemailOrBindPhoneNumConfirmActivity) this.activityRef.get();
        // A null result means the activity is gone, and the message is ignored.
        if (setSafemailOrBindPhoneNumConfirmActivity != null) {
            // Same update as the activity's private updatePhoneResendButton: 0 is a countdown tick,
            // anything else ends it.
            SetSafemailOrBindPhoneNumConfirmActivity activity = setSafemailOrBindPhoneNumConfirmActivity;
            if (message.what == 0) {
                // With resendText "Resend" and countdown 42, this shows "Resend(42)". The button
                // stays both unclickable and disabled until any message other than 0 arrives.
                activity.phoneResendButton.setText(activity.resendText + "(" + activity.countdown + ")");
                activity.phoneResendButton.setClickable(false);
                activity.phoneResendButton.setEnabled(false);
            } else {
                // Restores the plain label and makes the button usable again.
                activity.phoneResendButton.setText(activity.resendText);
                activity.phoneResendButton.setClickable(true);
                activity.phoneResendButton.setEnabled(true);
            }
        }
    }
}
