/*
 * Runs one full sync at a time on a background thread and reports it through a single status-bar
 * notification and local broadcasts. doSynchronize checks the network and free space, marks the
 * app as syncing, stores the sync time, posts a waiting notification and starts SynchronizeThread.
 * That thread waits for app initialization, registers this object as the Synchronize listener and
 * runs the sync. It then broadcasts the overall result, clears the syncing flag and posts the
 * result code to UIHandler, which turns it into notification text. The lazily built notification
 * builder and manager are shared between calls, and clearNotify resets them after a final message.
 */
package com.lenovo.peltelio.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.guard.GuardPreferenceUtils;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.Utils;
import com.peltelio.log.SuperLog;

import java.lang.ref.WeakReference;

public class LeSynchronize implements Synchronize.GarsaViaSyncListener {
    /**
     * Message code whose obj carries the Constants.SyncCode returned by the sync run.
     */
    private static final int MSG_SYNC_FINISH = 0;

    /**
     * Message code posted when pull-down data finishes; the handler maps it to SYNC_START and
     * shows the waiting text again.
     */
    private static final int MSG_SYNC_START = 1;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LeSynchronize mLeSynchronize = null;

    private LeSynchronize() {
        // UIHandler uses the no-argument Handler constructor, so it dispatches on the Looper of
        // whichever thread first calls getInstance.
        mUiHandler = new UIHandler(this);
        mNotificationManager = (NotificationManager) LeApp
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static LeSynchronize getInstance() {
        if (mLeSynchronize == null) {
            mLeSynchronize = new LeSynchronize();
        }
        return mLeSynchronize;
    }

    /**
     * Every notify and cancel call uses this one id, so each new text replaces the previous sync
     * notification instead of adding another.
     */
    private static final int SYNC_NOTIFICATION_ID = 991;

    /**
     * Replaced on each doSynchronize call and used for strings, broadcasts and the notification
     * builder; it is null until the first call.
     */
    private Context mContext = null;

    private UIHandler mUiHandler = null;

    private NotificationManager mNotificationManager;

    /**
     * Built on the first notifyMessage and reused; clearNotify drops it so the next sync builds a
     * new one.
     */
    private Notification.Builder mBuilder = null;

    /**
     * The app-wide syncing flag, checked and set here and cleared by SynchronizeThread, allows
     * only one sync at a time. A failed environment check sends a failed finish broadcast and
     * starts nothing. A call made while a sync is running returns silently. The from value is
     * passed unchanged to Synchronize.doSynchronize.
     */
    public void doSynchronize(Context context, String from) {
        mContext = context;
        if (checkSyncEnvironment() && !LeApp.getInstance().isSyncing()) {
            LeApp.getInstance().setSyncing(true);
            // The time is stored when the sync starts, so it is written even if the sync later
            // fails.
            GuardPreferenceUtils.setLastSyncTime(
                    context.getApplicationContext(),
                    System.currentTimeMillis());
            notifyMessage(mContext.getString(R.string.mainmenu_sync_waiting));
            new SynchronizeThread(from).start();

        }
    }

    /**
     * Checks the network first, then free space. Each failure shows a toast and broadcasts a
     * failed finish, so anything waiting for a result still gets an answer.
     */
    private boolean checkSyncEnvironment() {
        boolean result = false;
        if (!Utils.isNetworkAvailable(mContext)) {
            UIPrompt.showToast(mContext, R.string.network_disable);
            sendFinishSyncBroadCast(false);
        } else if (!LeApp.getInstance().isHaveFreeSpace) {
            UIPrompt.showToast(mContext, R.string.sdcard_freespace);
            sendFinishSyncBroadCast(false);
        } else {
            result = true;
        }
        return result;
    }

    private class SynchronizeThread extends Thread {

        private String mFrom = null;

        public SynchronizeThread(String from) {
            mFrom = from;
        }

        public void run() {
            // Polls every 200 ms until the application reports that initialization has finished;
            // an interrupt is only logged, so the loop exits only on that flag.
            while (true) {
                if (LeApp.getInstance().isFinishInitialize()) {
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    SuperLog.e("sn", this, null, e);
                }
            }
            Synchronize syn = Synchronize.getInstance();
            // Registering before doSynchronize lets the pull-down and commit callbacks reach this
            // object during the run.
            syn.setGarsaViaSyncListener(LeSynchronize.this);

            Constants.SyncCode result = syn.doSynchronize(LeApp.getInstance()
                    .getLeConfig(), mFrom);
            // Only SYNC_SUCCESS is reported as true in the broadcast; every other code reports
            // false, while the exact code still goes to the handler to choose the notification
            // text.
            if (Constants.SyncCode.SYNC_SUCCESS == result) {
                sendFinishSyncBroadCast(true);
            } else {
                sendFinishSyncBroadCast(false);
            }
            // Cleared before the finish message is posted, so a new doSynchronize can start while
            // the final notification is still queued.
            LeApp.getInstance().setSyncing(false);
            mUiHandler.obtainMessage(MSG_SYNC_FINISH, result).sendToTarget();
        }

    }

    @Override
    public void onPulldownDataFinish() {
        mUiHandler.obtainMessage(MSG_SYNC_START).sendToTarget();
    }

    @Override
    public void onCommitDataFinish() {
        sendFinishNoteSyncBroadCast();
    }

    @Override
    public void onUploadResuourcesFinish() {
    }

    /**
     * Refreshes the time, text and ticker on the shared builder and posts the notification under
     * SYNC_NOTIFICATION_ID. The manager is fetched again from mContext after clearNotify has set
     * it to null.
     */
    private void notifyMessage(String text) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mBuilder == null) {
            mBuilder = new Notification.Builder(mContext);
            mBuilder.setLargeIcon(((BitmapDrawable) mContext.getResources()
                    .getDrawable(R.drawable.notify_ic_launcher)).getBitmap());
            mBuilder.setSmallIcon(R.drawable.notify_ic_launcher);
            mBuilder.setContentTitle(mContext.getResources().getString(
                    R.string.app_name));
            mBuilder.setAutoCancel(true);
            mBuilder.setOngoing(true);

            // The content intent wraps an empty broadcast Intent, and its request code is the
            // current millisecond time cast to int.
            mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext,
                    (int) System.currentTimeMillis(), new Intent(),
                    PendingIntent.FLAG_UPDATE_CURRENT));

        }
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentText(text);
        mBuilder.setTicker(text);
        mNotificationManager.notify(SYNC_NOTIFICATION_ID,
                mBuilder.getNotification());
    }

    private void cancelNotifyMessage() {
        mNotificationManager.cancel(SYNC_NOTIFICATION_ID);
    }

    /**
     * Setting both fields to null makes the next notifyMessage create the manager and the builder
     * again from mContext.
     */
    private void clearNotify() {
        if (mNotificationManager != null) {
            mNotificationManager = null;
        }
        mBuilder = null;
    }

    /**
     * Sends the note-finish action locally and also as a system-wide broadcast that updates the
     * widget's note list.
     */
    private void sendFinishNoteSyncBroadCast() {
        Intent intent = new Intent(
                new String("com.lenovo.peltelio.action.sync.note.finish"));
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        mContext.sendBroadcast(new Intent(new String(
                ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
    }

    private void sendFinishSyncBroadCast(boolean result) {
        Intent intent = new Intent(new String(
                ActivityConstants.ACTION.ACTION_All_SYNC_FINISH));
        intent.putExtra(
                new String(ActivityConstants.INTENT_EXTRA.SYNC_RESULT_KEY),
                result);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * SYNC_START only refreshes the waiting text and leaves the notification showing. Each final
     * code posts its text, then cancels the notification and clears the builder, so nothing stays
     * visible after a finished sync. A code not listed here takes the same path with empty text.
     */
    private void showSyncResultByNotification(Constants.SyncCode result) {
        String notifyMessage = "";
        if (result == Constants.SyncCode.SYNC_SUCCESS) {
            notifyMessage = mContext.getString(R.string.sync_true);
        } else if (result == Constants.SyncCode.SYNC_FAILED) {
            notifyMessage = mContext.getString(R.string.sync_fail);
        } else if (result == Constants.SyncCode.LOGIN_INVALID) {
            notifyMessage = mContext.getString(R.string.login_invalid);
        } else if (result == Constants.SyncCode.SYNC_PART_FAILED) {
            notifyMessage = mContext.getString(R.string.sync_part_fail);
        } else if (result == Constants.SyncCode.SYNC_START) {
            notifyMessage(mContext.getString(R.string.mainmenu_sync_waiting));
            return;
        }

        // After clearNotify the manager is null, so a second finish message that arrives before
        // any new notifyMessage is skipped.
        if (null != mNotificationManager) {
            notifyMessage(notifyMessage);
            cancelNotifyMessage();
            clearNotify();
        }
    }

    private static class UIHandler extends Handler {
        /**
         * Held weakly, so a pending message does not keep the synchronizer reachable.
         */
        private WeakReference<LeSynchronize> mReference = null;

        public UIHandler(LeSynchronize synchronize) {
            mReference = new WeakReference<LeSynchronize>(synchronize);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the referenced instance is gone, and unknown what codes
            // are ignored.
            LeSynchronize synchronize = null;
            if (mReference != null) {
                synchronize = mReference.get();
            }
            if (synchronize != null) {
                if (msg.what == MSG_SYNC_FINISH) {
                    Constants.SyncCode result = (Constants.SyncCode) msg.obj;
                    synchronize.showSyncResultByNotification(result);
                } else if (msg.what == MSG_SYNC_START) {
                    Constants.SyncCode result = Constants.SyncCode.SYNC_START;
                    synchronize.showSyncResultByNotification(result);
                }
            }
        }
    }
}
