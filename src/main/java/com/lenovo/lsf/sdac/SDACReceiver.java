/*
 * Receives connectivity, boot and alarm broadcasts and moves their work off onReceive onto a
 * background worker. onReceive initializes PushApplication, logs the action with process and
 * thread ids, and posts a ReceiveActionTask carrying this receiver, the action, context and intent
 * to the worker's handler. handleAction maps each known action to ConnectivityHandler or
 * AlarmScheduler calls and ignores any other action.
 */
package com.lenovo.lsf.sdac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.lenovo.lsf.push.PushApplication;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.log.LogLevel;

public class SDACReceiver extends BroadcastReceiver {
    /**
     * One worker is shared by every instance of this receiver and is started once, when the class
     * is loaded; it is separate from the worker in UpgradeReceiver.
     */
    static BackgroundWorker worker = new BackgroundWorker();
    static {
        worker.start();
    }

    public void onReceive(android.content.Context context, Intent intent)
    {
        PushApplication.init(context);
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        Logger.log(context, LogLevel.INFO, "sdac", 
                new StringBuffer().append("received:").append(action).append(",ProcessID:").append(Process.myPid()).append(",ThreadID:").append(Process.myTid()).append("action=").append(action).toString());
        // When getHandler returns null or the intent has no action, the broadcast is dropped, not
        // queued for later.
        Handler handler = worker.getHandler();
        if (action != null && handler != null)
        {
            ReceiveActionTask task = new ReceiveActionTask(this, action, context, intent);
            handler.post(task);
        }
    }

    void handleAction(String action, Context context, Intent intent) {
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // A connectivity change counts as network available only when the noConnectivity extra
            // is absent or false.
            if (!intent.getBooleanExtra("noConnectivity", false))
                ConnectivityHandler.onNetworkAvailable(context);
        } else {
            if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                // On boot the boot hook runs first, then the same network-available path a
                // connectivity change would take.
                ConnectivityHandler.onBootCompleted(context);
                ConnectivityHandler.onNetworkAvailable(context);
                return;
            }
            if (action.equals("com.lenovo.lsf.sdac.ALARM")) {
                AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
                // Each alarm broadcast builds a fresh request and schedules again, so the next
                // alarm is set from inside this one.
                scheduler.setRequest(AlarmRequest.create(context));
                scheduler.schedule();
                return;
            }
        }
    }
}
