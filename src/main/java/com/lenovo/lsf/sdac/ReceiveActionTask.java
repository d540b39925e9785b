/*
 * Runnable that captures one broadcast's action, context and intent and replays them into
 * SDACReceiver.handleAction when run, so the receiver's work can be posted elsewhere.
 */
package com.lenovo.lsf.sdac;

import android.content.Context;
import android.content.Intent;

/**
 * Runs SDACReceiver.handleAction for one broadcast on the worker thread.
 */
class ReceiveActionTask implements Runnable {
    private final SDACReceiver receiver;
    private final String action;
    private final Context context;
    private final Intent intent;

    ReceiveActionTask(SDACReceiver receiver, String action, Context context, Intent intent) {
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
