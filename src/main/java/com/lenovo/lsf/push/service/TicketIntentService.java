/*
 * Serializes registration work for push apps: it accepts register, unregister, package-removed and
 * PT-update requests. While the request is dispatched it holds a wake lock named
 * TICKET_INTENT_SERVICE_WAKE_LOCK, starts RegisterTask, UnregisterTask or UpdatePtTask, and
 * updates the matching AlarmTypeProvider records. Requests must carry a packageName extra equal to
 * this app's package. The PT update is skipped when the date stored in shared preferences equals
 * today's date.
 */
package com.lenovo.lsf.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.util.AlarmTypeProvider;
import com.lenovo.lsf.push.util.WakeLockHelper;
import com.lenovo.lsf.push.receiver.PushReceiverAware;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TicketIntentService extends IntentService {

    public TicketIntentService() {
        super("CancelPTAlarmTask");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log(this, LogLevel.INFO, "TicketIntentService.onCreate",
                "TicketIntentService instance has been created !!!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(this, LogLevel.INFO, "TicketIntentService.onDestroy",
                "TicketIntentService instance has been destroyed !!!");
    }

    /**
     * Inside com.lenovo.lsf.device the intent is explicit to this class; elsewhere it carries only
     * the action, so the system resolves the target from the action alone.
     */
    public static Intent buildIntent(Context context, String action) {
        return PushReceiverAware.isCurrentPackage(context, "com.lenovo.lsf.device") ? new Intent(
                action, null, context, TicketIntentService.class) : new Intent(action);
    }

    // This method is invoked on the worker thread with a request to process.
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getAction();
            String invokerPackageName = intent.getStringExtra("packageName");
            String currentPackageName = getPackageName();
            // Requests from other packages, or without the extra, return before the wake lock is
            // acquired.
            if (!currentPackageName.equals(invokerPackageName)) {
                return;
            }
            Logger.log(this, LogLevel.INFO, "TicketIntentService.onHandleIntent",
                    "invokerPackageName:" + invokerPackageName + ",currentPackageName:"
                            + currentPackageName + ",action:" + action);
            
            // The finally block releases this lock even when a branch throws.
            WakeLockHelper.acquire(this, "TICKET_INTENT_SERVICE_WAKE_LOCK", 30);

            if (action.equals("com.lenovo.lsf.intent.REGISTER_SERVICE")) {
                String sid = intent.getStringExtra("sid");
                String packageName = intent.getStringExtra("package_name");
                String receiverName = intent.getStringExtra("receiver_name");
                // Registration needs both sid and package name; receiverName may be null and is
                // passed on as it is.
                if (sid != null && packageName != null) {
                    Logger.logMessage(this, "REGISTER: packageName=" + packageName);
                    // The register task is started before AlarmTypeProvider records the
                    // registration, and the original intent is handed along.
                    new RegisterTask(this, sid, packageName, receiverName).start();
                    AlarmTypeProvider.register(this, sid, packageName, intent);
                }
            } else if (action.equals("com.lenovo.lsf.intent.UNREGISTER_SERVICE")) {
                String sid = intent.getStringExtra("sid");
                if (sid != null) {
                    Logger.logMessage(this, "UNREGISTER: sid=" + sid);

                    // Unregistering by sid passes a null package, while the package-removed branch
                    // below passes a null sid, so UnregisterTask serves both modes.
                    new UnregisterTask(this, sid, null).start();
                    AlarmTypeProvider.unregister(this, sid);
                }
            } else if (action.equals("com.lenovo.lsf.intent.PACKAGE_REMOVED_SERVICE")) {
                String pkg = intent.getStringExtra("pkg");
                if (pkg != null) {
                    Logger.logMessage(this, "UNREGISTER(pkg removed): pkg=" + pkg);

                    new UnregisterTask(this, null, pkg).start();
                    AlarmTypeProvider.unregisterPackage(this, pkg);
                }
            } else if (action.equals("com.lenovo.lsf.intent.internal.UPDATE_PT_SERVICE")) {
                updatePT();
            }

        } catch (Exception e) {
            Logger.log(this, LogLevel.ERROR, "TicketIntentService.onHandleIntent",
                    "Exception:" + e.getMessage());
        }finally {
            WakeLockHelper.release(this, "TICKET_INTENT_SERVICE_WAKE_LOCK");
        }
    }

    private void updatePT(){
        // Only the day part is formatted, in the device's default time zone, so the check below
        // works per calendar day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = format.format(new Date());
        final String flag = "pt_share_preferences";
        // A missing preference yields the empty string, which never equals a formatted date, so
        // the first request always starts the update.
        String lastUpdatePTDate = this.getSharedPreferences(
                flag, Context.MODE_PRIVATE).getString("last_update_pt_date_key", "");
        if (!lastUpdatePTDate.equals(currentDate)) {
            Logger.log(this, LogLevel.INFO, "TicketIntentService.updatePT",
                    "currentDate:" + currentDate + ",lastDate:" + lastUpdatePTDate + " Start Update PT");
            new UpdatePtTask(this).start();
        }else {
            Logger.log(this, LogLevel.INFO, "TicketIntentService.updatePT",
                    "currentDate:" + currentDate + ",lastDate:" + lastUpdatePTDate + " same day discard");
        }
            
    
    }
}
