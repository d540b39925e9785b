/*
 * Receives a verification code read from SMS and writes it into verifyCodeInput of
 * FindPasswordConfirmActivity; a null code leaves the field unchanged.
 */
package com.lenovo.lsf.lenovoid.ui;

final class FindPasswordSmsListener implements SmsCodeListener {
    final FindPasswordConfirmActivity activity;

    private FindPasswordSmsListener(FindPasswordConfirmActivity activity) {
        this.activity = activity;
    }

    FindPasswordSmsListener(FindPasswordConfirmActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onSmsCodeReceived(String code) {
        if (code != null)
            activity.verifyCodeInput.setText(code);
    }
}
