/*
 * Shows a given message as a short toast on the UI thread; LoginThread posts it with runOnUiThread
 * to report a localized service-token error.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Toast;

final class ToastMessageRunnable
    implements Runnable
{
    ToastMessageRunnable(LoginThread loginThread, String message)
    {
        this.loginThread = loginThread;
        this.message = message;
    }

    @Override
    public final void run()
    {
        Toast.makeText(this.loginThread.activity.getApplicationContext(), this.message, 0).show();
    }

    final String message;
    final LoginThread loginThread;
}
