/*
 * Shows a reminder notification for a to-do when its broadcast arrives, carrying the to-do and its
 * note as parcelable extras. The work runs on a new thread so the database lookup of the linked
 * note stays off the receiving thread. Tapping the notification opens the note editor for that
 * note in a fresh task.
 */
package com.lenovo.peltelio.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeTodoBean;

public class TodoReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, final Intent intent) {
	    // The receiver returns at once while the thread builds and posts the notification.
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            notifyMessage(context, intent);
	        }
	    }).start();
	    
	}
	private void notifyMessage(Context context, Intent intent) {
	    // Broadcasts without the to-do extra are ignored.
	    if (intent != null && intent.hasExtra("com.lenovo.peltelio.TODO")) {
	        LeTodoBean todo = intent.getParcelableExtra("com.lenovo.peltelio.TODO");
            
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder mBuilder = new Notification.Builder(context);
            mBuilder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.notify_ic_launcher)).getBitmap());
            mBuilder.setSmallIcon(R.drawable.notify_ic_launcher);
            mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
            mBuilder.setContentText(todo.getContent());
            mBuilder.setTicker(todo.getContent());
            mBuilder.setAutoCancel(true);
            mBuilder.setOngoing(false);
            // All defaults apply: sound, vibration and lights.
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            GarsaViaBean bean = intent.getParcelableExtra("com.lenovo.peltelio.NOTE");
            // The note is reloaded by its local id so the editor gets the stored version rather
            // than the copy carried in the intent.
            bean = DataManager.getInstance(context).getNoteByLocalId(bean.getId());
            
            Intent intentNoteBrowse = new Intent(context, NewOrEditNoteActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops
            // any existing task stack first.
            intentNoteBrowse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            
            intentNoteBrowse.setAction("com.lenovo.peltelio.action.EDIT_NOTE");
            intentNoteBrowse.putExtra("notification_to_unlock", true);
            intentNoteBrowse.putExtra("note_bean", bean);
            
                            
            // A time-based request code keeps pending intents for different reminders apart.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intentNoteBrowse, PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setWhen(System.currentTimeMillis());
            // The id is the to-do's creation time truncated to int, so a repeat reminder for the
            // same to-do replaces its earlier notification.
            mNotificationManager.notify((int) todo.getCreateTime(), mBuilder.getNotification());
	    }
	}
	
}
