/*
 * Holds at most one AlarmManagerTimer for a given intent action and controls its creation and
 * teardown. getNewAlarmManagerTimer builds and starts a timer and keeps it; getAlarmManagerTimer
 * returns the kept one; destroyAlarmManagerTimer stops it and clears the field.
 */
package org.jboss.netty.util;

import android.content.Context;

import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.log.LogLevel;

/*  控制闹铃定时器的创建和销毁 */
public class AlarmManagerTimerFactory {
    private AlarmManagerTimer timer;
    private String alarmTimerIntentAction;

    public AlarmManagerTimerFactory(String alarmTimerIntentAction) {
        this.alarmTimerIntentAction = alarmTimerIntentAction;
    }

    public AlarmManagerTimer getAlarmManagerTimer(Context context) {
        // Returns null before the first getNewAlarmManagerTimer call or after destroy; the context
        // is not used.
        return this.timer;
    }

    public AlarmManagerTimer getNewAlarmManagerTimer(Context context) {
        // The field is overwritten; a timer created before has its alarms cancelled only if
        // destroyAlarmManagerTimer was called first.
        this.timer = new AlarmManagerTimer(context, alarmTimerIntentAction);
        timer.start();
        Logger.log(context, LogLevel.INFO, "AlarmManagerTimerFactory.getAlarmManagerTimer",
                "alarm manager timer has been initialized !!!");
        return this.timer;
    }

    public void destroyAlarmManagerTimer(Context context) {
        if (timer != null) {
            // stop cancels all pending alarms; a second destroy finds null and does nothing.
            timer.stop();
            timer = null;
            Logger.log(context, LogLevel.INFO, "AlarmManagerTimerFactory.destroyAlarmManagerTimer",
                    "alarm manager timer has been destroyed  !!!");
        }
    }
}
