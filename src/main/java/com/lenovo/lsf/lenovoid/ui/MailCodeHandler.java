/*
 * Handler that applies countdown ticks to the safe mail resend button on the looper it was created
 * on. PhoneCountdownTask sends 0 on each tick and 1 at the end, and this class is the only one
 * that touches the button.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Countdown messages of the safe mail path: while running (what == 0) the resend button shows the
 * remaining seconds and stays disabled; any other message restores it.
 */
final class MailCodeHandler extends Handler {
    /**
     * Held weakly so that queued messages don't keep a closed activity alive; once the activity is
     * collected, messages are dropped.
     */
    private final WeakReference activityRef;

    MailCodeHandler(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        SetSafemailOrBindPhoneNumConfirmActivity activity = (SetSafemailOrBindPhoneNumConfirmActivity) this.activityRef.get();
        if (activity == null) {
            return;
        }
        if (message.what == 0) {
            // The label combines resendText with the shared countdown field, giving for example
            // the resend text followed by "(42)".
            activity.safemailResendButton.setText(activity.resendText + "(" + activity.countdown + ")");
            activity.safemailResendButton.setClickable(false);
            activity.safemailResendButton.setEnabled(false);
        } else {
            activity.safemailResendButton.setText(activity.resendText);
            activity.safemailResendButton.setClickable(true);
            activity.safemailResendButton.setEnabled(true);
        }
    }
}
