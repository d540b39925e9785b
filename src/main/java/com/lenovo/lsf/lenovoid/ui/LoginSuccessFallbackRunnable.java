/*
 * Posted by LoginThread to the UI thread after a password login made without a rid. It hides the
 * soft keyboard from whichever view has focus, then shows the login-success toast through the
 * application context.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class LoginSuccessFallbackRunnable
    implements Runnable
{
    LoginSuccessFallbackRunnable(LoginThread loginThread)
    {
        this.loginThread = loginThread;
    }

    @Override
    public final void run()
    {
        View currentFocus = this.loginThread.activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the keyboard step is
        // skipped. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (currentFocus != null)
            ((InputMethodManager)this.loginThread.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        Toast.makeText(this.loginThread.activity.getApplicationContext(), this.loginThread.activity.getString(ResourceUtil.getResourceId(this.loginThread.activity, "string", "login_common_loginsuccess_toast")), 0).show();
    }

    final LoginThread loginThread;
}
