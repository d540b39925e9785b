/*
 * Background thread that resolves the "uss" server URL into the activity's serverUrl field, then
 * posts message 2 carrying ussTag to the activity's handler, so the handler always sees the field
 * already set.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Message;

import com.lenovo.lsf.lenovoid.net.ServerAddress;

final class UssFetchThread extends Thread {
    final BindThirdActivity activity;
    final String ussTag;

    UssFetchThread(BindThirdActivity activity, String ussTag) {
        super();
        this.activity = activity;
        this.ussTag = ussTag;
    }

    @Override
    public void run() {
        activity.serverUrl = ServerAddress.resolveServerUrl(activity, "uss");

        Message msg = new Message();
        msg.what = 2;
        msg.obj = ussTag;
        activity.handler.sendMessage(msg);
        super.run();
    }
}
