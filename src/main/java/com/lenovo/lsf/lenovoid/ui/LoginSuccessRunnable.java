/*
 * Posted by LoginThread to the UI thread once both the password login and the service-token
 * request succeed. It dismisses the soft keyboard if a view has focus, then shows a short
 * login-success toast.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class LoginSuccessRunnable
    implements Runnable
{
    LoginSuccessRunnable(LoginThread loginThread)
    {
        this.loginThread = loginThread;
    }

    @Override
    public final void run()
    {
        View currentFocus = this.loginThread.activity.getCurrentFocus();
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the null check skips hiding when nothing
        // holds focus.
        if (currentFocus != null)
            ((InputMethodManager)this.loginThread.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        Toast.makeText(this.loginThread.activity.getApplicationContext(), this.loginThread.activity.getString(ResourceUtil.getResourceId(this.loginThread.activity, "string", "login_common_loginsuccess_toast")), 0).show();
    }

    final LoginThread loginThread;
}
