/*
 * Runs a one-minute countdown for the resend button on the code-entry step, ticking every half
 * second to show the remaining seconds after the resend label. When it ends it restores the
 * send-again text, enables the button and clears captchaTask.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.CountDownTimer;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class RegistByPhoneResendTimer extends CountDownTimer {
    final RegistByPhoneStep2Fragment fragment;

    public RegistByPhoneResendTimer(RegistByPhoneStep2Fragment activity2) {
        super(60000, 500);
        this.fragment = activity2;
    }

    /**
     * Same 60 s total and 500 ms tick as the other constructor; the byte argument is ignored.
     */
    public RegistByPhoneResendTimer(RegistByPhoneStep2Fragment activity2,
                                    byte b) {
        super(60000, 500);
        this.fragment = activity2;
    }

    public final void onTick(long millisUntilFinished) {
        // Integer division floors, so 59 600 ms left shows "(59)".
        long remain = millisUntilFinished / 1000;
        fragment.resendButton.setText(new StringBuilder().append(fragment.activity.resendText)
                .append("(").append(remain).append(")").toString());
    }

    public final void onFinish() {
        fragment.resendButton.setText(fragment.activity.getString(ResourceUtil
                .getResourceIdNoPrefix(fragment.activity, "string",
                        "com_lenovo_lsf_string_send_again")));
        fragment.resendButton.setEnabled(true);
        fragment.captchaTask = null;
    }
}
