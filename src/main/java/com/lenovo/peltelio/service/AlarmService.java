/*
 * Runs on the IntentService worker thread and turns each incoming intent into one system
 * notification whose text comes from the intent's "content" extra. All notifications share one ID,
 * so a newer one replaces the one already shown.
 */
package com.lenovo.peltelio.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.lenovo.peltelio.R;

public class AlarmService extends IntentService {

    private final int NOTIFY_ID = 111;

    public AlarmService() {
        super("com.lenovo.peltelio");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Defaults of -1 request every default effect (sound, vibration and lights). The content
        // intent wraps an empty Intent.
        Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.super_alarm)).setContentText(intent.getStringExtra("content"))
                .setDefaults(-1).setTicker(getString(R.string.super_alarm))
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0)).getNotification();
        mNotificationManager.notify(NOTIFY_ID, n);
    }
}
