/*
 * Fills the registration fragment's code field with a code taken from an SMS.
 */
package com.lenovo.lsf.lenovoid.ui;

final class ConfirmTextListener implements SmsCodeListener {
    final RegistByPhoneStep2Fragment fragment;

    private ConfirmTextListener(RegistByPhoneStep2Fragment registByPhoneStep2Fragment) {
        this.fragment = registByPhoneStep2Fragment;
    }

    ConfirmTextListener(RegistByPhoneStep2Fragment registByPhoneStep2Fragment, byte b) {
        this(registByPhoneStep2Fragment);
    }

    @Override
    public final void onSmsCodeReceived(String str) {
        // A null code leaves whatever is already in the field untouched.
        if (str != null) {
            this.fragment.codeEdit.setText(str);
        }
    }
}
