/*
 * Writes a code read from an SMS into the confirm activity's phone code field, so the user does
 * not have to type it.
 */
package com.lenovo.lsf.lenovoid.ui;

final class ConfirmStatusListener implements SmsCodeListener {
    final SetSafemailOrBindPhoneNumConfirmActivity activity;

    private ConfirmStatusListener(SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity) {
        this.activity = setSafemailOrBindPhoneNumConfirmActivity;
    }

    ConfirmStatusListener(SetSafemailOrBindPhoneNumConfirmActivity setSafemailOrBindPhoneNumConfirmActivity, byte b) {
        this(setSafemailOrBindPhoneNumConfirmActivity);
    }

    @Override
    public final void onSmsCodeReceived(String str) {
        // The received string is set as is, with no check.
        this.activity.phoneCodeEdit.setText(str);
    }
}
