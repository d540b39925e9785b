/*
 * Fetches a push ticket for one sid and package, stores it, and broadcasts the outcome to the app.
 * register either runs on this thread through run or is called directly by other worker threads
 * such as UpdatePtTask, because it blocks on the network. The ticket is saved to PushReg only when
 * it is non-empty. The broadcast always goes out, with result success or failed and, on success,
 * the ticket.
 */
package com.lenovo.lsf.push.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.push.PushMessageReceiver;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.PushReg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a push ticket (pt) for one registered application from the push server
 * (GET pushserver/1.0/pt/get?sid=&pkg=&deviceid= answering {"pt":"...","ttl":seconds}), keeps it
 * in PushReg and hands it to the application's receiver.
 */
public class RegisterTask extends Thread {
    private final Context context;
    private final String sid;
    private final String pkg;
    private final String receiver;

    public RegisterTask(Context context, String sid, String pkg, String receiver) {
        // Keeps the application context when there is one, so a slow request does not hold on to
        // an activity or service.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sid = sid;
        this.pkg = pkg;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        register(context, sid, pkg, receiver);
    }

    /**
     * Returns the new ticket, or null when the server gave none; the receiver is told either way.
     */
    static String register(Context context, String sid, String pkg, String receiver) {
        String pt = null;
        long expired = 0;
        String body = PushServer.get(context, "pushserver/1.0/pt/get", "sid", sid, "pkg", pkg,
                "deviceid", PushServer.getDeviceId(context));
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                // The null fallback leaves pt null when the reply has no pt field.
                pt = json.optString("pt", null);
                // ttl is in seconds and becomes an absolute time in milliseconds: a ttl of 86400
                // read at time T gives T + 86,400,000. A missing ttl makes expired equal to now.
                expired = System.currentTimeMillis() + json.optLong("ttl", 0) * 1000L;
            } catch (JSONException e) {
                Logger.log(context, LogLevel.ERROR, "RegisterTask", "bad reply: " + e);
            }
        }
        // A null or empty ticket counts as a failure, even after a 200 reply.
        boolean success = !TextUtils.isEmpty(pt);
        Logger.log(context, LogLevel.INFO, "RegisterTask", "sid=" + sid + ", success=" + success);
        if (success) {
            saveTicket(context, sid, pkg, receiver, pt, expired);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_PUSH_TICKET);
        // With a receiver class name the broadcast goes explicitly to that component. Otherwise it
        // is limited to the package and reaches any receiver there that listens for the action.
        if (!TextUtils.isEmpty(receiver)) {
            intent.setClassName(pkg, receiver);
        } else {
            intent.setPackage(pkg);
        }
        intent.putExtra("sid", sid);
        intent.putExtra("result", success ? "success" : "failed");
        if (success) {
            intent.putExtra("push_ticket", pt);
        }
        context.sendBroadcast(intent);
        return pt;
    }

    private static void saveTicket(Context context, String sid, String pkg, String receiver,
            String pt, long expired) {
        try {
            // The earlier registration is read only to keep its realtime_level; when there is
            // none, level 0 is stored.
            JSONObject reg = PushReg.getRegBySid(context, sid);
            // Builds a new record rather than editing reg, so exactly these six fields are handed
            // to PushReg.updateRegInfo.
            JSONObject obj = new JSONObject();
            obj.put("sid", sid);
            obj.put("package_name", pkg);
            obj.put("receiver_name", receiver == null ? "" : receiver);
            obj.put("realtime_level", reg == null ? 0 : reg.optInt("realtime_level", 0));
            obj.put("pt", pt);
            obj.put("expired", expired);
            PushReg.updateRegInfo(context, obj);
        } catch (JSONException e) {
            Logger.log(context, LogLevel.ERROR, "RegisterTask.saveTicket", "e=" + e);
        }
    }
}
