/*
 * Second broadcast entry point that does the same work as LsfGameReceiver but logs at debug level.
 * It passes each intent to LsfGameUtil.handleMessage for filtering and storage, and it is not the
 * class named in the register broadcast.
 */
package com.lenovo.lsf.game.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.game.internal.util.LogUtil;

/**
 * @Package com.lenovo.lsf.game.internal
 * @ClassName: LsfGameReceiverAppStoreCompatible
 *
 */
public class LsfGameReceiverAppStoreCompatible extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(context, "LsfGameReceiverAppStoreCompatible.onReceive", "action: " + intent.getAction());
        LsfGameUtil.handleMessage(context, intent);
    }
}
