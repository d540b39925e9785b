/*
 * Reacts to three broadcast actions and ignores any other or missing action. A wake-up-to-sync
 * action runs a sync for a signed-in account when none is in progress, and boot completion starts
 * GuardService. A connectivity change unregisters the push service, then, if Wi-Fi or mobile data
 * is available, may schedule a delayed sync, broadcasts a message-pull request and uploads cached
 * statistics on a new thread.
 */
package com.lenovo.peltelio.guard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.statistics.UploadCacheStatisticsDataRunnable;
import com.lenovo.peltelio.sync.LeSynchronize;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.PushUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.Utils;

public class GuardReceiver extends BroadcastReceiver {

    /**
     * Created with the constructing thread's looper; the delayed sync posted in
     * wakeUpPullMessageOrSync runs on that thread.
     */
    private Handler mHandler = new Handler();

    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (!TextUtils.isEmpty(action)
                && "com.lenovo.peltelio.action.WEAK_UP_TO_SYNC".equals(action)) {

            doSync(context);

        } else if (!TextUtils.isEmpty(action)
                && Intent.ACTION_BOOT_COMPLETED.equals(action)) {

            Intent serverIntent = new Intent(context, GuardService.class);
            context.startService(serverIntent);

        } else if (!TextUtils.isEmpty(action)
                && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Runs on every connectivity change, before any network check.
			PushUtils.unRegisterPushServiceToOurService(context.getApplicationContext());
            wakeUpPullMessageOrSync(context);
			uploadCacheStatistics(context);
        }
    }
	
    /**
     * 
     * if there is wifi or data flow, upload the statistic data to clound.
     * @param context
     */
	private void uploadCacheStatistics(Context context) {
		// The upload runs on a separate thread so onReceive does not block on it.
		if (Utils.isWifiAvailable(context) || Utils.is3GAvailable(context)) {
            new Thread(new UploadCacheStatisticsDataRunnable()).start();
        } 
	}
	
    private void doSync(Context context) {
        // Skips an empty id, an id equal to Constants.DEFAULT_ACCOUNT_ID, and any call made while
        // a sync is already running.
        String accountId = ReadPreferences.getInstance(context).getUserId();
        if (!TextUtils.isEmpty(accountId)
                && !accountId.equals(new String(Constants.DEFAULT_ACCOUNT_ID))) {

            if (!LeApp.getInstance().isSyncing()) {
                LeSynchronize.getInstance().doSynchronize(
                        context.getApplicationContext(), "svc-sync");
            }
        }
    }

    private void wakeUpPullMessageOrSync(final Context context) {
        if (Utils.isWifiAvailable(context) || Utils.is3GAvailable(context)) {
            long currentTime = System.currentTimeMillis();
            ReadPreferences rp = ReadPreferences.getInstance(context);
            if (rp.isAutoSync()) {
                // The setting picks an entry from SYNC_INTERVAL_TIMES, taken as hours and
                // converted to milliseconds; an entry of 24 gives 24 × 60 × 60 × 1000 = 86,400,000
                // ms.
                long syncInterval = Constants.SYNC_INTERVAL_TIMES[rp
                        .getSyncInterVal()]
                        * 60 * 60 * 1000;
                long lastSyncTime = GuardPreferenceUtils
                        .getLastSyncTime(context);
                // With no recorded sync, lastSyncTime is 0, so this holds and a sync is scheduled.
                if (currentTime - lastSyncTime >= syncInterval) {
                    // Sync starts 15 seconds later; doSync then rechecks the account and whether a
                    // sync is running.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doSync(context);
                        }
                    }, 15000l);
                }
            }
            // Sent on every connectivity change with a network, whether or not a sync was
            // scheduled.
            Intent intent = new Intent("com.lenovo.peltelio.action.PULL_MESAGE");
            context.sendBroadcast(intent);
        }
    }
}
