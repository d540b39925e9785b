package com.lenovo.peltelio.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTodoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** To-do reminders: AlarmManager, TodoReceiver, the notification, the editor. */
@RunWith(RobolectricTestRunner.class)
public class TodoUtilsTest {
    private LeApp app;
    private GarsaViaBean note;
    private ShadowAlarmManager alarms;

    @Before
    public void todoNote() throws Exception {
        // Waits at most 200 rounds of 20 ms, four seconds; no assertion follows, so a slow start
        // is not reported here.
        for (int i = 0; i < 200 && !LeApp.getInstance().isFinishInitialize(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        app = LeApp.getInstance();
        note = new GarsaViaBean(true);
        note.setTitle("Shopping");
        note.setStyleType(1000);
        note.setDeleteState(1);
        note.setUpdateTime(System.currentTimeMillis());
        DataManager.getInstance(app).insertOrUpdateNote(note);
        alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
    }

    private LeTodoBean todo(String content, long start) {
        LeTodoBean t = new LeTodoBean(true);
        t.setNoteId(note.getId());
        t.setContent(content);
        t.setStartTime(start);
        t.setCreateTime(System.currentTimeMillis());
        return t;
    }

    @Test
    public void reminderFiresAndItsNotificationOpensTheNote() throws Exception {
        // One minute ahead, so the time counts as future and an alarm is set.
        long at = System.currentTimeMillis() + 60000;
        TodoUtils.setAlarm(app, at, todo("buy milk", at), note);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is set for exactly the requested time, as a wall-clock wake-up alarm.
        assertEquals(at, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // Firing sends the alarm's intent; the notification appears only after posted work runs,
        // hence the loop of up to four seconds.
        alarms.fireAlarm(alarm);
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 200 && shown.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification n = shown.getAllNotifications().get(0);
        // The to-do's content becomes the notification's text.
        assertEquals("buy milk", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The shadow PendingIntent gives back the intent it would start, which must be the
        // edit-note action.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.lenovo.peltelio.action.EDIT_NOTE", open.getAction());
        Activity editor = Robolectric.buildActivity(NewOrEditNoteActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shopping", editor.getTitle().toString()); // the to-do page, titled with the note
    }

    @Test
    public void pastRemindersAreNotSetAndCancelRemovesOne() {
        // One minute in the past; setAlarm must schedule nothing for it.
        long past = System.currentTimeMillis() - 60000;
        TodoUtils.setAlarm(app, past, todo("late", past), note);
        assertEquals(0, alarms.getScheduledAlarms().size());

        long at = System.currentTimeMillis() + 60000;
        LeTodoBean t = todo("call", at);
        TodoUtils.setAlarm(app, at, t, note);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Cancelled with the same bean that was scheduled; afterwards no alarm remains.
        TodoUtils.cancelAlarm(app, t);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
