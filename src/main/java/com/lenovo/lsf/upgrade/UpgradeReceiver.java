/*
 * Receives connectivity, upgrade push, boot and date-change broadcasts and runs their handling on
 * a background worker rather than in onReceive. onReceive initializes PushApplication, logs the
 * action and posts an UpgradeReceiveTask holding this receiver, the action, context and intent.
 * handleAction routes each known action to one UpgradeManager method and ignores the rest.
 */
package com.lenovo.lsf.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lenovo.lsf.push.PushApplication;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.sdac.BackgroundWorker;

public class UpgradeReceiver extends BroadcastReceiver{
    /**
     * This worker belongs to this receiver class alone and starts when the class loads.
     */
    static BackgroundWorker worker = new BackgroundWorker(); 
    static {
        worker.start();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        PushApplication.init(context);
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        Logger.log(context, LogLevel.INFO, "UpgradeReceiver.onReceive", "received:" + action);
        Handler handler = worker.getHandler();
        // A null action or a handler not yet available means the broadcast is dropped.
        if (action != null && handler != null)
        {
            UpgradeReceiveTask task = new UpgradeReceiveTask(this, action, context, intent);
            handler.post(task);
        }
    }
    
    void handleAction(String action, Context context, Intent intent) {
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Only a change with the noConnectivity extra absent or false reports a connection.
            if (!intent.getBooleanExtra("noConnectivity", false)) {
                UpgradeManager.onNetworkConnected(context);
            }
            return;
        } else if (action.equals("com.lenovo.lsf.intent.PUSH_UPGRADE")) {
            UpgradeManager.onPushUpgrade(context);
            return;
        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            // onBootCompleted takes no context; the log after it marks that the boot handling
            // returned.
            UpgradeManager.onBootCompleted();
            Logger.log(context, LogLevel.INFO, "UpgradeReceiver", "ACTION_BOOT_COMPLETED finished");
            return;
        } else if (action.equals("android.intent.action.DATE_CHANGED")) {
            UpgradeManager.onDateChanged(context);
            return;
        } 
    }
}
