/*
 * Broadcast receiver whose class name is sent as receiver_name in the register broadcast. Every
 * intent it gets is logged at info level and handed to LsfGameUtil.handleMessage, which keeps only
 * those whose action equals the app id.
 */
package com.lenovo.lsf.game.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.game.internal.util.LogUtil;

/**
 * @Package com.lenovo.lsf.game.internal
 * @ClassName: LsfGameReceiver
 *
 */
public class LsfGameReceiver extends BroadcastReceiver {
    public static final String message_action = "com.lenovo.leos.pushdemo3.LsfGameReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(context, "LsfGameReceiver.onReceive", "action: " + intent.getAction());
        LsfGameUtil.handleMessage(context, intent);
    }
}
