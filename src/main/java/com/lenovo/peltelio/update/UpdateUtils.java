/*
 * Checks whether a newer app build is available and tells the user about it.
 * checkUpdateInBackground and checkUpdateInForeground first call isNeedCheck, which requires that
 * the update interval has passed since the stored last-update time and that Wi-Fi is available.
 * They then run UpdateThread, which sends an async GET carrying the app key, channel, language,
 * count and current version code. The callback parses the JSON reply and hands it to
 * defaultNotify. In foreground mode that shows a confirm dialog, and in background mode it posts a
 * notification; both end by starting GuardService with the download-and-install action. The
 * last-update time in GuardPreferenceUtils is the shared state that throttles checks.
 */
package com.lenovo.peltelio.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.Constant;
import com.lenovo.lps.sus.SUS;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.ConfirmDialog;
import com.lenovo.peltelio.guard.GuardPreferenceUtils;
import com.lenovo.peltelio.guard.GuardService;
import com.lenovo.peltelio.http.LeCallBack;
import com.lenovo.peltelio.http.LeHttp;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.Utils;
import com.peltelio.log.SuperLog;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {

    /**
     * One day in milliseconds is 86,400,000, which still fits in an int.
     */
    private static final int DAY_UNIT = 1000 * 60 * 60 * 24;

    /**
     * This field and UPGRADE_TOTAL_INTERVAL are static, so the setters change the interval for
     * every UpdateUtils instance. The default of 2 days gives 172,800,000 ms.
     */
    private static int UPGRADE_DAY_INTERVAL = 2; // >0

    private static long UPGRADE_TOTAL_INTERVAL = DAY_UNIT * UPGRADE_DAY_INTERVAL;

    private final static int UPGRADE_NOTIFICATION_ID = 1335;

    private NotificationManager mNotificationManager = null;

    private Context mContext = null;

    /**
     * Chooses dialog (true) or notification (false) in defaultNotify. It is set by
     * checkUpdateInForeground or checkUpdateInBackground before each request.
     */
    private boolean showMessageInDialog = false;

    public UpdateUtils(Context context) {
        mContext = context;
    }

    /**
     * Values of zero or below are ignored, which keeps the interval positive.
     */
    public void setUpdateDayInterval(int dayInterval) {
        if (dayInterval > 0) {
            UPGRADE_DAY_INTERVAL = dayInterval;
            // The cast to long happens before the multiply, so large day counts do not overflow
            // int; for example, 30 days gives 2,592,000,000 ms, which is more than
            // Integer.MAX_VALUE.
            UPGRADE_TOTAL_INTERVAL = (long) DAY_UNIT * UPGRADE_DAY_INTERVAL;
        }
    }

    /**
     * Overrides the interval directly in milliseconds, bypassing the day count. Non-positive
     * values are ignored.
     */
    public void setUpdateInterval(long millInterval) {
        if (millInterval > 0) {
            UPGRADE_TOTAL_INTERVAL = millInterval;
        }
    }

    /**
     * Starts the SUS library's update flow only if it is not already running, so repeated calls do
     * not start a second one.
     */
    public void checkSUSUpdate() {
        if (!SUS.isVersionUpdateStarted()) {
            SUS.AsyncStartVersionUpdate(mContext);
        }
    }

    public void checkSUSUpdateIgnoreUserSetting() {
        if (!SUS.isVersionUpdateStarted()) {
            SUS.AsyncStartVersionUpdate_IgnoreUserSettings(mContext);
        }
    }

    /**
     * Asks the user to confirm the upgrade. OK starts the download service, and Cancel records the
     * current time so the next check waits a full interval.
     */
    private void showUpdateComfirmDialog(String updateInfo , final Context context , final String url , final String name) {
        ConfirmDialog mConfirmDialog = new ConfirmDialog(context,
                context.getResources().getString(R.string.upgrade_title), updateInfo.replace("\n", "<br>"));
        mConfirmDialog.show();
        mConfirmDialog.setCancelButtonText(context.getResources().getString(R.string.upgrade_later));
        mConfirmDialog.setOkButtonText(context
                .getResources().getString(R.string.upgrade_comfirm));
        mConfirmDialog.setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {

            @Override
            public void onOkClick() {
                try {
                    startDownloadAndInstallService(context, url, name);
                } catch (IOException e) {
                    SuperLog.d("sn", this, new StringBuilder("Download Upgrade Apk Fail\n")
                            .append(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage())
                            .toString());
                }
            }
        });

        mConfirmDialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                // Only cancelling records the time here. Choosing OK leaves the stored time
                // unchanged, so the next due check can offer the same version again.
                GuardPreferenceUtils.setLastUpdateTime(
                        context.getApplicationContext(), System.currentTimeMillis());
            }
        });
    }

    /**
     * Builds an intent aimed explicitly at GuardService with the download-and-install action. The
     * file name is sent as both the "title" and "name" extras. The notification path in
     * notifyMessage builds the same extras.
     */
    public void startDownloadAndInstallService(Context context, String url, String name) throws IOException {
        Intent mDownLoadAndInstall = new Intent(ActivityConstants.ACTION.ACTION_DOWNLOAD_AND_INSTALL_APK);
        mDownLoadAndInstall.setClass(context, GuardService.class);
        mDownLoadAndInstall.putExtra("url", url);
        mDownLoadAndInstall.putExtra("title", name);
        mDownLoadAndInstall.putExtra("name", name);

        context.startService(mDownLoadAndInstall);

    }

    /**
     * Runs the check on a new worker thread, and sets the result to be shown as a notification
     * rather than a dialog.
     */
    public void checkUpdateInBackground() {
        if (isNeedCheck()) {
            showMessageInDialog = false;
            Thread mCheckThread = new Thread(new UpdateThread());
            mCheckThread.start();
        }
    }

    public void checkUpdateInForeground() {
        if (isNeedCheck()) {
            showMessageInDialog = true;
            // Posts UpdateThread to the main looper instead of a new thread, and sets the result
            // to be shown in a dialog.
            new Handler(Looper.getMainLooper()).post(new UpdateThread());
        }
    }

    private boolean isNeedCheck() {
        // isDueToCheck runs first, so on the first run it stores the current time even when Wi-Fi
        // is unavailable.
        return isDueToCheck()
                && Utils.isWifiAvailable(mContext.getApplicationContext());
    }

    private boolean isDueToCheck() {
        long now = System.currentTimeMillis();
        long lastUpgradeTime = GuardPreferenceUtils
                .getLastUpdateTime(LeApp.getInstance());
        // A stored value of 0 means no time has been recorded yet. The check is allowed, and the
        // current time is saved so that later checks wait for the interval.
        if (lastUpgradeTime == 0) {
            GuardPreferenceUtils.setLastUpdateTime(LeApp.getInstance(), now);
            return true;
        } else {

            // With the default 2-day interval and a stored time t, a call at t + 1 day returns
            // false and a call at t + 2 days returns true. Finding a new version does not update
            // the stored time, so the check repeats on every later due call until the user cancels
            // or the server reports LATEST.
            if ((now - lastUpgradeTime) >= UPGRADE_TOTAL_INTERVAL) {

                return true;
            } else {
                return false;
            }

        }

    }

    /**
     * A Runnable wrapper for checkServerUpdateInfo, so the same work can run on a Thread or be
     * posted to a Handler.
     */
    class UpdateThread implements Runnable {

        @Override
        public void run() {
            checkServerUpdateInfo();
        }

    }

    /**
     * Receives the outcome of parseServerInfo: either a new version with its decoded description,
     * URL and file name, or a notice that the app is already current.
     */
    public interface NotifyUpdateInterface {
        public void notifyNewVersion(String msg, String url, String name);

        public void notifyLatest();
    }

    /**
     * Replaces the default notifier completely. The replacement takes over recording the
     * last-update time on LATEST and showing the dialog or notification.
     */
    public void setNewNotifyInterface(NotifyUpdateInterface notify) {
        defaultNotify = notify;
    }

    private NotifyUpdateInterface defaultNotify = new NotifyUpdateInterface() {

        @Override
        public void notifyNewVersion(final String msg, final String url, final String name) {
            // In dialog mode, nothing is shown when mContext is not an Activity. runOnUiThread
            // makes sure the dialog is built on the UI thread.
            if (showMessageInDialog) {
                if (mContext != null && mContext instanceof Activity) {
                    Activity mActivity = (Activity) mContext;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateComfirmDialog(msg, mContext, url, name);
                        }
                    });
                }
            } else {
                // The notification text is the fixed upgrade_info string, not the server's
                // description.
                notifyMessage(mContext.getResources().getString(
                                R.string.upgrade_info), mContext, url, name);
            }
        }

        @Override
        public void notifyLatest() {
            // The time is recorded only when the server reports the latest version. This starts a
            // new interval before the next check.
            GuardPreferenceUtils.setLastUpdateTime(LeApp.getInstance(),
                    System.currentTimeMillis());
        }
    };

    /**
     * The mContext parameter hides the field of the same name. The NotificationManager is looked
     * up once and cached for later calls.
     */
    private void notifyMessage(String message, Context mContext , String url , String name) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification.Builder mBuilder = new Notification.Builder(mContext);
        // The launcher drawable must be a BitmapDrawable, otherwise this cast throws
        // ClassCastException.
        mBuilder.setLargeIcon(((BitmapDrawable) mContext.getResources()
                .getDrawable(R.drawable.notify_ic_launcher)).getBitmap());
        mBuilder.setSmallIcon(R.drawable.notify_ic_launcher);
        mBuilder.setContentTitle(mContext.getResources().getString(
                R.string.app_name));
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        Intent mPendingIntent = new Intent(ActivityConstants.ACTION.ACTION_DOWNLOAD_AND_INSTALL_APK);
        mPendingIntent.setClass(mContext, GuardService.class);
        mPendingIntent.putExtra("url", url);
        mPendingIntent.putExtra("title", name);
        mPendingIntent.putExtra("name", name);

        // Using the current time, truncated to int, as the request code gives each notification
        // its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras if a request code
        // repeats.
        mBuilder.setContentIntent(PendingIntent.getService(mContext,
                (int) System.currentTimeMillis(), mPendingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        mBuilder.setWhen(System.currentTimeMillis());

        mBuilder.setContentText(message);
        // The fixed ID means a new upgrade notification replaces any earlier one instead of
        // stacking.
        mNotificationManager.notify(UPGRADE_NOTIFICATION_ID,
                mBuilder.getNotification());
    }

    private int getVersionCode() {
        return Utils.getVersionCode(mContext.getApplicationContext());
    }

    /**
     * The version code is sent as a decimal string. The reply arrives in mLeCallBack.
     */
    private void checkServerUpdateInfo() {
        LeHttp mLeHttp = new LeHttp();
        HashMap<String, Object> mRequestMap = new HashMap<String, Object>();
        mRequestMap.put(SusUpdateParams.APP_KEY,
                SusUpdateParams.Peltelio.key);
        mRequestMap.put(SusUpdateParams.CHANNEL,
                SusUpdateParams.Peltelio.channel);
        mRequestMap.put(SusUpdateParams.LANG, SusUpdateParams.lang);
        mRequestMap.put(SusUpdateParams.COUNT, SusUpdateParams.count);
        mRequestMap.put(SusUpdateParams.APP_VERCODE, getVersionCode() + "");
        mLeHttp.getAsync(Constant.server(SusUpdateParams.VersionInfoServer), null, mRequestMap,
                mLeCallBack);
    }

    /**
     * On failure, the message is logged only when it is non-empty. On success, the body is parsed,
     * and any parse or notify exception is logged and swallowed, so a bad reply changes no state.
     */
    private LeCallBack<Object> mLeCallBack = new LeCallBack<Object>() {

        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            if (!(TextUtils.isEmpty(strMsg))) {

                SuperLog.i("sn", t.getClass(), strMsg);
            }
        }

        @Override
        public void onSuccess(Object t) {
            super.onSuccess(t);
            try {
                parseServerInfo(t.toString());
            } catch (Exception e) {
                SuperLog.i("sn", e.getClass(), e.toString());
            }
        }

        @Override
        public void onLoading(long count, long current) {
            super.onLoading(count, current);
        }

    };

    /**
     * All four fields are read with getString, so any missing field throws JSONException before
     * RES is examined. For example, a LATEST reply without DownloadURL never reaches notifyLatest.
     * The values are URL-decoded with the platform default charset. Replies such as EXCEPTION or
     * NOTFOUND fall through both checks and do nothing.
     */
    private void parseServerInfo(String info) throws JSONException {
        JSONObject mJSONObject = new JSONObject(info);
        String res = mJSONObject.getString(SusUpdateParams.RESPONSE);
        String downloadUrl = mJSONObject.getString(SusUpdateParams.DOWNLOADURL);
        String name = mJSONObject.getString(SusUpdateParams.FILE_NAME);
        String desc = mJSONObject.getString("UpdateDesc");

        if (res.equals(SusUpdateParams.RES.SUCCESS)) {
            // has new version
            defaultNotify.notifyNewVersion(URLDecoder.decode(desc), URLDecoder.decode(downloadUrl),
                    URLDecoder.decode(name));
        }

        if (res.equals(SusUpdateParams.RES.LATEST)) {
            // latest
            defaultNotify.notifyLatest();
        }

    }

}
