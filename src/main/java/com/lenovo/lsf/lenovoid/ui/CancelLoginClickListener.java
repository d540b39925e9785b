/*
 * Cancels an in-progress one-key login on click. It posts message 2008 to the activity's handler,
 * which records a cancel analytics event, then stops the one-key authenticator and dismisses the
 * progress dialog. Any exception the dismissal throws is logged rather than propagated.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Message;
import android.view.View;

import com.lenovo.lsf.lenovoid.util.Logger;

final class CancelLoginClickListener
    implements View.OnClickListener
{
    CancelLoginClickListener(PsLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Message message = new Message();
        message.what = 2008;
        this.activity.loginHelper.sendMessage(message);
        this.activity.oneKeyAuthenticator.cancel();
        try
        {
            this.activity.progressDialog.dismiss();
        }
        catch (Exception e)
        {
            Logger.debug("PsLoginActivity", e.toString());
        }
    }

    final PsLoginActivity activity;
}
