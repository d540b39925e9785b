/*
 * Implements the timer interface with Android alarms instead of a ticking thread. newTimeout
 * computes a wall-clock deadline, takes a request code from a counter shared by all instances,
 * builds a PendingIntent to the push service that carries that code, and setAlarm stores the
 * timeout by code and registers the alarm. expire(requestCode), called with the code the intent
 * carried, removes the timeout and runs it. stop cancels every stored alarm and empties the map.
 */
package org.jboss.netty.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.util.AlarmTypeProvider;
import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.service.IntentFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

/* 闹铃定时器 */
public class AlarmManagerTimer implements Timer {
    final InternalLogger logger = InternalLoggerFactory.getInstance(AlarmManagerTimer.class);

    private AlarmManager alarmMgr;
    /**
     * Maps Integer request code to its pending Timeout; an entry leaves only through expire or
     * stop.
     */
    private HashMap timeOutMap;
    private Context context;
    private final int MAX_TIMER = 256;
    /**
     * Static, so all timer instances draw codes from one sequence.
     */
    private static AtomicInteger requstCode = new AtomicInteger(0);
    private String alarmTimerIntentAction;

    public AlarmManagerTimer(Context context, String alarmTimerIntentAction) {
        this.context = context;
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        timeOutMap = new HashMap();
        this.alarmTimerIntentAction = alarmTimerIntentAction;
    }

    private PendingIntent getPendingIntent(Context context, Timeout timeout) {
        Intent intent = IntentFactory.createIntent(context, PushService.buildAction(context, alarmTimerIntentAction));
        Bundle bundle = new Bundle();
        // The code goes both into the extras, for expire, and into the PendingIntent request code,
        // so each live timeout gets a distinct PendingIntent; with FLAG_UPDATE_CURRENT a reused
        // code updates the existing one's extras.
        bundle.putInt("requestCode", timeout.getRequestCode());
        intent.putExtras(bundle);
        return PendingIntent.getService(context, timeout.getRequestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Nothing to start: each alarm is registered when its timeout is created.
     */
    public void start() {
    }

    public Timeout newTimeout(TimerTask task, long delay, TimeUnit unit) {
        long delayMillis = unit.toMillis(delay);
        long currentTime = System.currentTimeMillis();
        // Example: delay 30 SECONDS gives 30000 ms, and the deadline is now plus 30000 in epoch
        // milliseconds, the trigger time passed to AlarmManager.
        long deadline = currentTime + delayMillis;
        int requestCode = getRequestCode();
        Logger.log(context, LogLevel.INFO, "AlarmManagerTimer.newTimeout", "delay:"
                + delayMillis + "ms, currentTime:" + currentTime + "ms, triggerAtTime:"
                + deadline + "ms");
        AlarmManagerTimeout alarmManagerTimeout = new AlarmManagerTimeout(this, task,
                deadline, requestCode);
        PendingIntent pendIntent = getPendingIntent(context, alarmManagerTimeout);
        alarmManagerTimeout.setPendIntent(pendIntent);
        setAlarm(alarmManagerTimeout);
        return alarmManagerTimeout;
    }

    // 该定时器到时间后
    public void expire(int requestCode) {
        // Removing before running means a second delivery of the same code finds nothing and does
        // nothing; unknown codes are ignored too.
        Object object = timeOutMap.remove(requestCode);
        if (null != object)
        {
            Logger.log(context, LogLevel.INFO, "AlarmManagerTimer.expire", "requestCode:"
                    + requestCode + " has been expired !!!");
            Timeout timeout = (Timeout) object;
            timeout.expire(context);
        }
    }

    // 设置一个定时器
    public void setAlarm(Timeout alarmRet) {
        // A timeout already stored under the same code is replaced in the map.
        timeOutMap.put(alarmRet.getRequestCode(), alarmRet);
        Logger.log(context, LogLevel.INFO, "AlarmManagerTimer.setAlarm", "RTC_WAKEUP added, deadline:"
                + alarmRet.getDeadline() + ", requestCode:"
                + alarmRet.getRequestCode()
                + " !!!");
        PendingIntent pendIntent = alarmRet.getPendIntent();
        alarmMgr.set(AlarmTypeProvider.getAlarmType(context), alarmRet.getDeadline(), pendIntent);
    }

    // 取消一个定时器
    public void cancelAlarm(Timeout alarmRet) {
        // Cancels the system alarm only; the map entry stays until expire or stop.
        alarmMgr.cancel(alarmRet.getPendIntent());
    }

    public void stop() {
        // The raw map is cast to typed entries; it holds only Integer keys and Timeout values put
        // in by setAlarm.
        for (Map.Entry<Integer, Timeout> e : ((Set<Map.Entry<Integer, Timeout>>) timeOutMap.entrySet())) {
            cancelAlarm(e.getValue());
        }
        timeOutMap.clear();
    }

    public int getRequestCode() {
        // Codes run 0 to 256: when getAndIncrement yields 257 the counter is replaced by one
        // starting at 1 and 0 is returned, so the next call gives 1.
        int requstCode1 = requstCode.getAndIncrement();
        if (requstCode1 > MAX_TIMER) {
            requstCode = new AtomicInteger(1);
            requstCode1 = 0;
        }
        return requstCode1;
    }
}
