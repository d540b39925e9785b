/*
 * Receives the AccountManager result of a token request made with an Activity context and passes
 * it, with the requesting thread's listener, to SsoAuthHelper.parseBundleResult.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

final class ActivityAuthCallback
  implements AccountManagerCallback
{
  final SsoAuthThread task;

  ActivityAuthCallback(SsoAuthThread paramSsoAuthThread)
  {
    this.task = paramSsoAuthThread;
  }

  @Override
  public final void run(AccountManagerFuture paramAccountManagerFuture)
  {
    OnAuthenListener localOnAuthenListener = this.task.listener;
    SsoAuthHelper.parseBundleResult(paramAccountManagerFuture, localOnAuthenListener);
  }
}
