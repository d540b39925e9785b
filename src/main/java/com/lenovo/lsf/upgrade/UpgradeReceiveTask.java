/*
 * Runnable that captures one broadcast's action, context and intent and hands them to
 * UpgradeReceiver.handleAction when run, so the work can leave the broadcast call.
 */
package com.lenovo.lsf.upgrade;

import android.content.Context;
import android.content.Intent;

/**
 * Runs UpgradeReceiver.handleAction for one broadcast on the receiver's worker thread.
 */
class UpgradeReceiveTask implements Runnable {
    private final UpgradeReceiver receiver;
    private final String action;
    private final Context context;
    private final Intent intent;

    UpgradeReceiveTask(UpgradeReceiver receiver, String action, Context context, Intent intent) {
        this.receiver = receiver;
        this.action = action;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.handleAction(action, context, intent);
    }
}
