/*
 * Computes the absolute time of the next poll alarm from PushReg's alarm type, fixed at the moment
 * create is called.
 */
package com.lenovo.lsf.sdac;

import android.content.Context;

import com.lenovo.lsf.push.registry.PushReg;

/**
 * When the next com.lenovo.lsf.sdac.ALARM fires: soon when a registered app asked for real-time
 * push (PushReg alarm type 0), else later.
 */
public class AlarmRequest {
    static final long REALTIME_INTERVAL_MS = 15 * 60 * 1000L;
    static final long NORMAL_INTERVAL_MS = 60 * 60 * 1000L;

    final long triggerAtMillis;

    private AlarmRequest(long triggerAtMillis) {
        this.triggerAtMillis = triggerAtMillis;
    }

    public static AlarmRequest create(Context context) {
        // Type 0 picks 15 minutes and any other type an hour, so a type 0 request created at time
        // t fires at t + 900000 ms.
        long interval = PushReg.getAlarmType(context) == 0 ? REALTIME_INTERVAL_MS : NORMAL_INTERVAL_MS;
        return new AlarmRequest(System.currentTimeMillis() + interval);
    }
}
