/*
 * Lets one broadcast close every SDK screen that registered an instance; each receiver finishes
 * only the activity it was built with and ignores any other action or a null intent.
 */
package com.lenovo.lsf.lenovoid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its SDK screen when the broadcast CLOSE_SDK_ALL_ACTIVITIES arrives.
 */
public class CloseSdkReceiver extends BroadcastReceiver {
    private final Activity activity;

    public CloseSdkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "CLOSE_SDK_ALL_ACTIVITIES".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
