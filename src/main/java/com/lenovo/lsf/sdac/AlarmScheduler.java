/*
 * Process-wide singleton that arms this package's broadcast alarm from an AlarmRequest and then
 * asks ConnectivityHandler to renew tickets. setRequest and schedule share the stored request
 * under the instance lock. schedule builds a default request only when none has been set.
 */
package com.lenovo.lsf.sdac;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;

/**
 * Sets the one pending com.lenovo.lsf.sdac.ALARM of this package; each alarm, when received,
 * schedules the next one and lets the SDK engine renew its tickets.
 */
public class AlarmScheduler {
    static final String ACTION_ALARM = "com.lenovo.lsf.sdac.ALARM";
    private static AlarmScheduler sInstance;

    private final Context context;
    private AlarmRequest request;

    private AlarmScheduler(Context context) {
        // The application context is kept, so the singleton does not hold on to a receiver or
        // activity context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlarmScheduler(context);
        }
        return sInstance;
    }

    public synchronized void setRequest(AlarmRequest request) {
        this.request = request;
    }

    public synchronized void schedule() {
        // Once a request is stored it is reused, so a later schedule call without setRequest arms
        // the same absolute time again.
        if (request == null) {
            request = AlarmRequest.create(context);
        }
        Intent intent = new Intent(ACTION_ALARM);
        intent.setPackage(context.getPackageName());
        // The same request code, action and package give a matching PendingIntent each time, so
        // set replaces the earlier alarm and only one stays pending.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, request.triggerAtMillis, pi);
        Logger.log(context, LogLevel.INFO, "sdac", "next alarm at " + request.triggerAtMillis);
        ConnectivityHandler.updateTickets(context);
    }
}
