/*
 * Starts push registration for an application. register checks the intent for a sid, fills in the
 * package name, and then sends the request one of two ways. When the separate push engine app is
 * installed, it broadcasts a copy of the intent to that app. Otherwise it starts the SDK's own
 * TicketIntentService in the calling package. PushApplication.init always runs first.
 */
package com.lenovo.lsf.push;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.IntentFactory;
import com.lenovo.lsf.push.service.TicketIntentService;

/**
 * Entry of the push SDK for applications.
 */
public final class PushSDK {
    /**
     * Action set on the copy of the caller's intent that is broadcast to the engine app.
     */
    public static final String ACTION_REGISTER = "com.lenovo.lsf.intent.REGISTER";
    /**
     * Action given to the intent for the local TicketIntentService when no engine app is
     * installed.
     */
    public static final String ACTION_REGISTER_SERVICE = "com.lenovo.lsf.intent.REGISTER_SERVICE";

    private PushSDK() {
    }

    /**
     * Registers the application named by the intent's extras (sid, receiver_name, realtime_level;
     * package_name defaults to the caller's package). When the push engine app is installed the
     * registration is broadcast to it; otherwise the SDK's own TicketIntentService fetches the push
     * ticket. Either way the ticket arrives later at the receiver through
     * PushMessageReceiver.onReceivePT.
     */
    public static void register(Context context, Intent intent) {
        // Runs before every check, so even a call that is then ignored for a missing sid
        // initialises the SDK.
        PushApplication.init(context);
        String pkg = context.getPackageName();
        String sid = intent.getStringExtra(PushConstant.APPID);
        // Without a sid there is nothing to register, so the call only logs an error; no broadcast
        // is sent and no service is started.
        if (sid == null) {
            Logger.log(context, LogLevel.ERROR, "PushSDK.register", "no sid, ignored");
            return;
        }
        // A package_name supplied by the caller wins. A missing one is filled with the caller's
        // package, and this writes into the caller's own intent.
        if (intent.getStringExtra(PushConstant.PACKAGE_NAME) == null) {
            intent.putExtra(PushConstant.PACKAGE_NAME, pkg);
        }
        String engine = IntentFactory.getEnginePackage(context);
        Logger.log(context, LogLevel.INFO, "PushSDK.register", "sid=" + sid + ", engine=" + engine);
        // getEnginePackage returns the engine package only when it is installed with a version
        // code above 0, so this branch means the engine app exists.
        if (IntentFactory.isEnginePackage(engine)) {
            // Copies the intent so that setting the action and flags leaves the caller's intent
            // unchanged.
            Intent broadcast = new Intent(intent);
            broadcast.setAction(ACTION_REGISTER);
            // also deliver to stopped packages
            broadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(broadcast);
        } else {
            // The service intent is addressed to the calling package and carries all of the
            // caller's extras plus packageName, which the SDK's own services compare with their
            // package.
            Intent service = TicketIntentService.buildIntent(context, ACTION_REGISTER_SERVICE);
            service.putExtras(intent);
            service.putExtra("packageName", pkg);
            service.setPackage(pkg);
            context.startService(service);
        }
    }
}
