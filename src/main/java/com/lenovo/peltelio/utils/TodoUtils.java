package com.lenovo.peltelio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lenovo.peltelio.content.TodoReceiver;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTodoBean;

public class TodoUtils {
    
    public static void setAlarm(Context context, long startTime, LeTodoBean todo, GarsaViaBean note) {
        if (todo.getStartTime() < System.currentTimeMillis()) {
            return;
        }
        Context mContext = context.getApplicationContext();
        // init
        Intent intent = new Intent(mContext, TodoReceiver.class);
        intent.putExtra("com.lenovo.peltelio.TODO", todo);
        intent.putExtra("com.lenovo.peltelio.NOTE", note);
        // The request code keeps only the low 32 bits of the create time. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int)todo.getCreateTime(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager mAlarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        mAlarm.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
    }
    
    public static void cancelAlarm(Context context,LeTodoBean todo){
        if (todo.getStartTime() < System.currentTimeMillis()) {
            return;
        }
        Context mContext = context.getApplicationContext();
        // init
        Intent intent = new Intent(mContext, TodoReceiver.class);
        intent.putExtra("com.lenovo.peltelio.TODO", todo);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int)todo.getCreateTime(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmManager mAlarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        mAlarm.cancel(pendingIntent);
    }

}
