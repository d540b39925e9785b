package com.lenovo.lsf.lenovoid.ui;

import android.os.Message;

import com.lenovo.lsf.lenovoid.net.ServerAddress;

/**
 * Resolves the "uss" server address off the UI thread, then hands pendingAccount (the third-party
 * login type, "sina" or "qqsns") back to the activity's handler as message 2, which opens the web
 * login page.
 */
final class UssTokenThread extends Thread
{
    UssTokenThread(PsLoginActivity activity, String pendingAccount)
    {
        this.activity = activity;
        this.pendingAccount = pendingAccount;
    }

    @Override
    public final void run()
    {
        // serverUrl is written before the message is sent, so the handler for message 2 sees the
        // resolved address.
        this.activity.serverUrl = ServerAddress.resolveServerUrl(this.activity, "uss");
        Message message = new Message();
        message.what = 2;
        message.obj = this.pendingAccount;
        this.activity.loginHelper.sendMessage(message);
        super.run();
    }

    final PsLoginActivity activity;
    final String pendingAccount;
}
