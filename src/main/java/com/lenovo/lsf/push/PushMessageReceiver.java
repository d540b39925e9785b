/*
 * Dispatches each broadcast by action. Push-ticket results go to onReceivePT, unregister requests
 * are handled here, and the message action or any intent carrying a body extra goes to
 * onReceiveMsg. Push settings are initialised before logging, so the first broadcast in a process
 * already has the debug flag decided. Unregistering hands the sid to TicketIntentService in this
 * package, but only when IntentFactory reports no engine package and the stored registration for
 * that sid names this package.
 */
package com.lenovo.lsf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.IntentFactory;
import com.lenovo.lsf.push.registry.PushReg;
import com.lenovo.lsf.push.service.TicketIntentService;

import org.json.JSONObject;

/**
 * Base of an application's push receiver (the receiver_name given at registration).
 * <ul>
 * <li>ACTION_MESSAGE, or the engine's per-application action (the sid) with a "body" extra: a
 * pushed message, passed to onReceiveMsg;</li>
 * <li>ACTION_PUSH_TICKET (extras result = "success" or "failed", push_ticket, sid): the result of a
 * registration, passed to onReceivePT;</li>
 * <li>com.lenovo.lsf.intent.UNREGISTER (extra sid): when no push engine app is installed, the SDK
 * itself drops the ticket of a sid that this package registered.</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.lenovo.lsf.intent.MESSAGE";
    public static final String ACTION_PUSH_TICKET = "com.lenovo.lsf.intent.PUSH_TICKET";
    public static final String ACTION_UNREGISTER = "com.lenovo.lsf.intent.UNREGISTER";
    /**
     * Action of the service request that unregister builds.
     */
    public static final String ACTION_UNREGISTER_SERVICE = "com.lenovo.lsf.intent.UNREGISTER_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // Runs on every broadcast. After the first call with a context, it does nothing.
        PushApplication.init(context);
        String action = intent.getAction();
        Logger.log(context, LogLevel.INFO, "PushMessageReceiver.onReceive", "action=" + action);
        // The ticket and unregister actions are checked before the body test, so either one
        // carrying a body extra is not treated as a message.
        if (ACTION_PUSH_TICKET.equals(action)) {
            onReceivePT(context, intent);
        } else if (ACTION_UNREGISTER.equals(action)) {
            unregister(context, intent.getStringExtra(PushConstant.APPID));
        } else if (ACTION_MESSAGE.equals(action) || intent.hasExtra("body")) {
            onReceiveMsg(context, intent);
        }
    }

    private void unregister(Context context, String sid) {
        String pkg = context.getPackageName();
        // A null sid, or an engine package reported by IntentFactory, ends the call without any
        // action.
        if (sid == null || IntentFactory.isEnginePackage(IntentFactory.getEnginePackage(context))) {
            return;
        }
        JSONObject reg = PushReg.getRegBySid(context, sid);
        // The registration must exist and name this package, so a sid registered by another app is
        // left alone.
        if (reg == null || !pkg.equals(reg.optString(PushConstant.PACKAGE_NAME))) {
            return;
        }
        Intent service = TicketIntentService.buildIntent(context, ACTION_UNREGISTER_SERVICE);
        service.putExtra(PushConstant.APPID, sid);
        service.putExtra("packageName", pkg);
        // setPackage pins the service intent to this app, so no other package's service receives
        // the request.
        service.setPackage(pkg);
        context.startService(service);
    }

    /**
     * A pushed message; the message text is the "body" extra.
     */
    public abstract void onReceiveMsg(Context context, Intent intent);

    /**
     * A registration result; extras "result" ("success" or "failed") and "push_ticket".
     */
    public abstract void onReceivePT(Context context, Intent intent);
}
