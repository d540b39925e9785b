/*
 * Sends one ticket-delete request on a worker thread, using values captured in the constructor. A
 * non-null sid selects the registration by sid; a null sid falls back to the package name.
 */
package com.lenovo.lsf.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.PushReg;

import org.json.JSONObject;

/**
 * Tells the push server to drop the ticket of one registration, found by sid or, for a removed
 * package, by package name (GET pushserver/1.0/pt/delete?sid=&pt=&deviceid=). The registration
 * is read when the task is made, since the caller removes it from PushReg right after.
 */
public class UnregisterTask extends Thread {
    private final Context context;
    private final String sid;
    private final String pt;

    public UnregisterTask(Context context, String sid, String pkg) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JSONObject reg = sid != null ? PushReg.getRegBySid(context, sid) : PushReg.getRegByPkg(context, pkg);
        // When a registration is found, its stored sid is used. This fills in the sid for a lookup
        // by package, where the sid argument is null.
        this.sid = reg != null ? reg.optString("sid", sid) : sid;
        this.pt = reg != null ? reg.optString("pt", "") : "";
    }

    @Override
    public void run() {
        // Without both a sid and a stored ticket there is nothing the server could delete, so no
        // request is sent.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(pt)) {
            Logger.log(context, LogLevel.INFO, "UnregisterTask", "no ticket for sid=" + sid);
            return;
        }
        String body = PushServer.get(context, "pushserver/1.0/pt/delete", "sid", sid, "pt", pt,
                "deviceid", PushServer.getDeviceId(context));
        // done only shows whether a 200 reply came back; the body itself is not read.
        Logger.log(context, LogLevel.INFO, "UnregisterTask", "sid=" + sid + ", done=" + (body != null));
    }
}
