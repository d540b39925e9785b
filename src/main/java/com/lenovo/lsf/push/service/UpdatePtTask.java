/*
 * Renews outdated tickets one after another on a worker thread. For each sid it reuses
 * RegisterTask.register, which also notifies the app of the result.
 */
package com.lenovo.lsf.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.registry.PushReg;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renews the tickets that are missing or expire within a day (PushReg.getOutdatedApps), then
 * records today as the last update day that TicketIntentService.updatePT compares with.
 */
public class UpdatePtTask extends Thread {
    private final Context context;

    public UpdatePtTask(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        String outdated = PushReg.getOutdatedApps(context);
        Logger.log(context, LogLevel.INFO, "UpdatePtTask", "outdated sids: " + outdated);
        boolean allDone = true;
        if (!TextUtils.isEmpty(outdated)) {
            // getOutdatedApps gives a comma-separated list of sids; for example, a,b leads to two
            // lookups.
            for (String sid : outdated.split(",")) {
                JSONObject reg = PushReg.getRegBySid(context, sid);
                // A registration without a package name cannot be addressed, so it is skipped, and
                // skipping does not count as a failure.
                if (reg == null || TextUtils.isEmpty(reg.optString("package_name"))) {
                    continue;
                }
                String pt = RegisterTask.register(context, sid, reg.optString("package_name"),
                        reg.optString("receiver_name"));
                if (pt == null) {
                    allDone = false;
                }
            }
        }
        // The date is written only when every attempted renewal returned a ticket; a single
        // failure leaves the old date in place. An empty list also counts as done.
        if (allDone) {
            // Today in yyyy-MM-dd form, using the device's default locale and time zone.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            context.getSharedPreferences("pt_share_preferences", Context.MODE_PRIVATE).edit()
                    .putString("last_update_pt_date_key", currentDate).commit();
        }
    }
}
