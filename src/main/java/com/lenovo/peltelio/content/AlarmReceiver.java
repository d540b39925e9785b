/*
 * Broadcast receiver that ignores every broadcast: onReceive returns at once without reading its
 * context or intent.
 */
package com.lenovo.peltelio.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * AlarmReceiver
 */
public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing
    }

}
