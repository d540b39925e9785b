/*
 * Entry points for boot and network events. Boot arms a fresh alarm through AlarmScheduler, and
 * both paths end in updateTickets, which starts TicketIntentService only when this package is the
 * engine. lastRequestTime is static state, guarded by the class lock, that throttles these starts.
 */
package com.lenovo.lsf.sdac;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.IntentFactory;
import com.lenovo.lsf.push.registry.NetworkUtils;
import com.lenovo.lsf.push.registry.PushReg;
import com.lenovo.lsf.push.service.TicketIntentService;

/**
 * What the SDK engine does on boot and when a network comes up.
 */
public class ConnectivityHandler {
    /** Requests closer together than this (boot brings an alarm and a network one) are merged. */
    private static final long MIN_REQUEST_INTERVAL_MS = 60 * 1000L;
    /**
     * Zero lets the first request through, and the value is updated only when a service start is
     * actually sent.
     */
    private static long lastRequestTime = 0;

    private ConnectivityHandler() {
    }

    public static void onBootCompleted(Context context) {
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        // A fresh request replaces any stored one, so the interval follows the alarm type at boot;
        // schedule then calls updateTickets itself.
        scheduler.setRequest(AlarmRequest.create(context));
        scheduler.schedule();
    }

    public static void onNetworkAvailable(Context context) {
        updateTickets(context);
    }

    /**
     * When this package runs the SDK engine (no push engine app) and holds registrations, asks
     * TicketIntentService to renew outdated tickets; the service does so at most once a day.
     */
    static synchronized void updateTickets(Context context) {
        String pkg = context.getPackageName();
        long now = System.currentTimeMillis();
        // Each condition returns quietly. Math.abs makes a backward clock jump of over a minute
        // pass as well: with the last start at t, a call at t+30s is dropped and one at t+61s
        // passes.
        if (!NetworkUtils.isConnected(context) || !pkg.equals(IntentFactory.getEnginePackage(context))
                || PushReg.isPushRegEmpty(context) || Math.abs(now - lastRequestTime) < MIN_REQUEST_INTERVAL_MS) {
            return;
        }
        // Stamped before the start, so a second caller within the minute is dropped even if
        // startService fails.
        lastRequestTime = now;
        Logger.log(context, LogLevel.INFO, "sdac", "update push tickets");
        Intent intent = TicketIntentService.buildIntent(context, "com.lenovo.lsf.intent.internal.UPDATE_PT_SERVICE");
        intent.setPackage(pkg);
        intent.putExtra("packageName", pkg);
        context.startService(intent);
    }
}
