/*
 * Handles dismissal of the prompt dialog. It cancels any pending runnable on
 * NotificationActivity's shared static handler, sets promptState to 3 and clears the prompt-active
 * flag in NetworkUtil.
 */
package com.lenovo.lps.sus.control;

import android.content.Context;
import android.content.DialogInterface;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;

class PromptDismissListener implements DialogInterface.OnDismissListener {
    private final Context context;

    PromptDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Logger.log("SUS", "SUSNotificationActivity popupPromptionDialog onDismiss myPromptionInfoAlertDialog=" + NotificationActivity.promptionInfoAlertDialog + "; context=" + this.context);
        // Removal is skipped when either static field is null.
        if (!(NotificationActivity.handler == null || NotificationActivity.pendingRunnable == null)) {
            NotificationActivity.handler.removeCallbacks(NotificationActivity.pendingRunnable);
        }
        NotificationActivity.promptState = 3;
        NetworkUtil.setPromptActive(false);
    }
}
