/*
 * Callback that calls startAuthentication on the bound AccountBindingActivity when the dialog
 * reports it has finished, and does nothing else.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.util.Listener;

/**
 * Retry button of the "SMS could not be sent" dialog: starts the one-key authentication again.
 */
final class SendFailureDialogListener implements Listener {
    final AccountBindingActivity activity;

    SendFailureDialogListener(AccountBindingActivity activity) {
        this.activity = activity;
    }

    public final void onFinished() {
        this.activity.startAuthentication();
    }
}
