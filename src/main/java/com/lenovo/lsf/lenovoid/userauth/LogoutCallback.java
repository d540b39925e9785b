/*
 * Logs the result of a logout request and then clears NormalSingleUserAuthHelper.loggingOut; if
 * getResult throws, the exception is swallowed and the flag stays set.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.lenovo.lsf.lenovoid.util.Logger;

final class LogoutCallback
  implements AccountManagerCallback
{
  @Override
  public final void run(AccountManagerFuture paramAccountManagerFuture)
  {
    try
    {
      Logger.info("NormalSingleUserAuthHelper", " Logout AccountManagerCallback:" + paramAccountManagerFuture.getResult());
      NormalSingleUserAuthHelper.loggingOut = false;
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
