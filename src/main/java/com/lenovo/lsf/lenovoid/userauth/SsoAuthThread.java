/*
 * Requests a token for a realm on a background thread and reports the outcome through an
 * OnAuthenListener. When refreshToken is set, the current token is fetched and invalidated first,
 * so the request is not answered from AccountManager's cache. The caller's options Bundle is then
 * filled with package, app name, user agent and the refresh flag and passed to
 * getAuthTokenByFeatures. Its callback forwards the result to SsoAuthHelper.parseBundleResult.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;

import java.io.IOException;

final class SsoAuthThread extends Thread
{
  final boolean refreshToken;
  final Context context;
  final String realm;
  final Bundle options;
  final OnAuthenListener listener;

  SsoAuthThread(boolean paramBoolean, Context paramContext, String paramString, Bundle paramBundle, OnAuthenListener paramOnAuthenListener)
  {
    this.refreshToken = paramBoolean;
    this.context = paramContext;
    this.realm = paramString;
    this.options = paramBundle;
    this.listener = paramOnAuthenListener;
  }

  @Override
  public final void run()
  {
    try
    {
      if (this.refreshToken)
      {
        AccountManager localAccountManager = AccountManager.get(this.context);
        Account localAccount = AccountUtils.getAccount(this.context, "com.lenovo.lsf.account");
        if (localAccount != null)
        {
          try
          {
            // Blocks this thread until the current token is known; running on a separate thread
            // keeps that wait away from the caller.
            String str = localAccountManager.blockingGetAuthToken(localAccount, this.realm, false);
            if (str != null)
              localAccountManager.invalidateAuthToken("com.lenovo.lsf.account", str);
          }
          catch (OperationCanceledException | AuthenticatorException | IOException localIgnored)
          {
            // a failed invalidation does not stop the new request
          }
        }
      }
      // Writes into the Bundle the caller passed in, so options must be non-null; a null Bundle
      // throws and is reported as USS-0x1000.
      this.options.putString("androidPackageName", this.context.getPackageName());
      String str = AppConfig.getInstance().getThirdPartyAppName();
      this.options.putString("androidApplicationName", str);
      this.options.putString("source", DeviceInfoUtil.getUserAgent(this.context));
      this.options.putBoolean("get_st_no_from_catche", this.refreshToken);
      // An Activity lets AccountManager show account choice or login screens itself. Both branches
      // pass options as both add-account and token options, and give no handler, so the callback
      // runs on the main thread.
      if ((this.context instanceof Activity))
      {
        AccountManager.get(this.context).getAuthTokenByFeatures("com.lenovo.lsf.account", this.realm, null, (Activity)this.context, this.options, this.options, new ActivityAuthCallback(this), null);
        return;
      }
      AccountManager.get(this.context).getAuthTokenByFeatures("com.lenovo.lsf.account", this.realm, null, null, this.options, this.options, new BackgroundAuthCallback(this), null);
      return;
    }
    catch (Exception localException)
    {
      // Any failure before the request is issued is reported as USS-0x1000, so listener must be
      // non-null here.
      this.listener.onFinished(false, "USS-0x1000");
      Logger.debug("SSOSingleUserAuth", localException.toString());
    }
  }
}
