package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class SsoAuthHelper
{
  /**
   * Turns an AccountManager result into one listener call: success carries the auth token, failure
   * carries an error code, and ErrorManager is updated in every case.
   */
  static void parseBundleResult(AccountManagerFuture paramAccountManagerFuture, OnAuthenListener paramOnAuthenListener)
  {
    Logger.debug("SSOSingleUserAuth", "[sdk parseBuddleResult] ==AccountManagerCallback==");
    String str1;
    String str2;
    boolean bool;
    try
    {
      Bundle localBundle = (Bundle)paramAccountManagerFuture.getResult();
      // A null bundle is treated like an authenticator failure and reported as USS-0x0000.
      if (localBundle == null)
        throw new AuthenticatorException();
      str2 = localBundle.getString("errorCode");
      // An errorCode in the bundle takes precedence over any authtoken it also holds.
      if ((str2 != null) && (!"".equals(str2)))
      {
        Logger.debug("SSOSingleUserAuth", "[sdk onekey background] errorCode:********** " + str2);
        str1 = localBundle.getString("errorMessage");
        bool = false;
      }
      else
      {
        str2 = localBundle.getString("authtoken");
        if (str2 != null)
        {
          bool = true;
          str1 = null;
        }
        else
        {
          str1 = null;
          // No error and no token in the bundle is reported as the generic USS-0x1000.
          str2 = "USS-0x1000";
          bool = false;
        }
      }
    }
    catch (IOException localIOException)
    {
      Logger.debug("SSOSingleUserAuth", "[sdk onekey background] AuthenticatorException:" + localIOException.getMessage());
      str1 = null;
      str2 = "USS-0x1000";
      bool = false;
    }
    catch (OperationCanceledException localOperationCanceledException)
    {
      Logger.info("SSOSingleUserAuth", "[sdk onekey background] android.accounts.OperationCanceledException");
      str2 = "USS-0x0001";
      str1 = "OperationCanceledException";
      bool = false;
    }
    catch (AuthenticatorException localAuthenticatorException)
    {
      Logger.info("SSOSingleUserAuth", "[sdk onekey background] AuthenticatorException:" + localAuthenticatorException.getMessage());
      str2 = "USS-0x0000";
      str1 = "AuthenticatorException";
      bool = false;
    }
    // The error is recorded even on success, where the token is passed as the code and the message
    // is null.
    ErrorManager.getInstance().setError(str2, str1);
    if (paramOnAuthenListener != null)
      paramOnAuthenListener.onFinished(bool, str2);
  }

  public static int getAccountState(Context paramContext)
  {
    // Returns 1 when no account of this type exists and 2 otherwise.
    return AccountUtils.getAccount(paramContext, "com.lenovo.lsf.account") == null ? 1 : 2;
  }

  public static String getAccountName(Context paramContext)
  {
    Account localAccount = AccountUtils.getAccount(paramContext, "com.lenovo.lsf.account");
    return localAccount == null ? null : localAccount.name;
  }

  /**
   * Looks up the user id in order: account user data (own package only), then data cached by
   * token, then a server call that also fills that cache. Returns null when all three fail.
   */
  public static String getUserId(Context paramContext, String paramString1, String paramString2)
  {
    String localObject1 = null;
    UserInfo2 localUserInfo2 = null;
    if (LenovoUtil.isSelfPackage(paramContext))
    {
      Logger.debug("SSOSingleUserAuth", "getUserId  case 0");
      try
      {
        Account localAccount = AccountUtils.getAccount(paramContext, "com.lenovo.lsf.account");
        // Returns straight away with null; the token cache and server lookups are skipped in this
        // case.
        if (localAccount == null)
          return localObject1;
        localObject1 = AccountManager.get(paramContext).getUserData(localAccount, "LenovoUser#Userid");
      }
      catch (Exception localException2)
      {
        localObject1 = null;
      }
    }
    else
    {
      localObject1 = null;
    }
    if (TextUtils.isEmpty(localObject1))
    {
      Logger.debug("SSOSingleUserAuth", "getUserId  case 1");
      AccountFacade.getInstance();
      localObject1 = AccountFacade.loadUserData(paramContext, paramString1);
      if (TextUtils.isEmpty(localObject1))
      {
        Logger.debug("SSOSingleUserAuth", "getUserId  case 2");
        Logger.info("UserAuthHelper", "authToken::" + (paramString1 == null ? null : "******") + "::authTokenType::" + paramString2);
        // The server is only asked when both the token and its type are present.
        if ((paramString1 != null) && (paramString2 != null))
        {
          localUserInfo2 = LenovoIdServerApi.getUserInfoByToken(paramContext, paramString1, paramString2);
          if (localUserInfo2 != null)
          {
            String str4 = localUserInfo2.getUserId();
            if (str4 != null)
            {
              AccountFacade.getInstance();
              AccountFacade.saveUserData(paramContext, paramString1, str4);
            }
            String str1 = localUserInfo2.getLocation();
            if (str1 != null)
            {
              AccountFacade.getInstance();
              AccountFacade.saveSecureData(paramContext, paramString1, str1);
            }
          }
        }
        Logger.debug("SSOSingleUserAuth", "info == " + localUserInfo2);
        if (localUserInfo2 != null)
        {
          Logger.debug("SSOSingleUserAuth", "getUserId  case 3");
          localObject1 = localUserInfo2.getUserId();
        }
      }
    }
    return localObject1;
  }

  /**
   * Fetches the token and then invalidates it in the cache, so each call asks the authenticator
   * again rather than reusing the cached value.
   */
  public static String fetchMd5Token(Context paramContext, String paramString)
  {
    String str = null;
    try
    {
      AccountManager localAccountManager = AccountManager.get(paramContext);
      Account localAccount = AccountUtils.getAccount(paramContext, "com.lenovo.lsf.account");
      if (localAccount != null)
      {
        String str1 = localAccountManager.blockingGetAuthToken(localAccount, "_MD5::" + paramString, false);
        localAccountManager.invalidateAuthToken(localAccount.type, str1);
        str = str1;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  /**
   * With no listener this blocks and returns the token. With a listener the work runs on
   * SsoAuthThread, null is returned, and the result arrives through the listener.
   */
  public static String getStData2(Context paramContext, String paramString, boolean paramBoolean, OnAuthenListener paramOnAuthenListener, Bundle paramBundle)
  {
    String str;
    if (paramOnAuthenListener == null)
    {
      str = fetchStData(paramContext, paramString, paramBoolean);
      String str1 = getUserId(paramContext, str, paramString);
      if (str1 != null)
        AnalyticsTracker.getInstance().setUserId(str1);
    }
    else
    {
      new SsoAuthThread(paramBoolean, paramContext, paramString, paramBundle, paramOnAuthenListener).start();
      str = null;
    }
    return str;
  }

  /**
   * Returns a cached token while it is still fresh. Otherwise it asks the authenticator, returning
   * the token, "USS-0195", or null; null is also returned when an activity was launched or any
   * error occurred.
   */
  private static String fetchStData(Context paramContext, String paramString, boolean paramBoolean)
  {
    Logger.info("SSOSingleUserAuth", "syncGetStData realmid=" + paramString + ",flag=" + paramBoolean);
    try
    {
      Account localAccount = AccountUtils.getAccount(paramContext, "com.lenovo.lsf.account");
      if (localAccount == null)
        return null;
      AccountFacade.getInstance();
      String str2 = AccountFacade.loadSecureAccountInfo(paramContext, localAccount.name, paramString, "authtoken");
      AccountFacade.getInstance();
      String str3 = AccountFacade.loadSecureAccountInfo(paramContext, localAccount.name, paramString, "authtokenTime");
      AccountFacade.getInstance();
      String str4 = AccountFacade.loadSecureAccountInfo(paramContext, localAccount.name, paramString, "authtokenTtl");
      if (paramBoolean)
      {
        AccountFacade.getInstance();
        // A forced refresh clears the user data tied to the old token before asking again.
        AccountFacade.clearUserData(paramContext, str2);
      }
      else
      {
        boolean bool = false;
        if (str2 != null)
        {
          Logger.info("UserAuthHelper", "getStData(): cache soldtime == " + str3);
          Logger.info("UserAuthHelper", "getStData(): cache soldttl == " + str4);
          if ((str3 != null) && (str4 != null))
          {
            long l1 = Long.valueOf(str3).longValue();
            // the cached token counts as valid until two hours before its ttl runs out
            long l2 = Long.valueOf(str4).longValue() + l1 - 7200L;
            Time localTime = new Time();
            localTime.setToNow();
            // Time.toMillis gives milliseconds; dividing by 1000 matches the stored time and ttl,
            // which are in seconds.
            long l3 = localTime.toMillis(false) / 1000L;
            // A clock earlier than the stored issue time means the clock was moved back, so the
            // cache is not trusted.
            if (l3 < l1)
            {
              Logger.info("UserAuthHelper", "getStData(): system time changed, st is invalid");
            }
            else if (l3 < l2)
            {
              Logger.info("UserAuthHelper", "getStData(): cache stdata is valid");
              bool = true;
            }
          }
        }
        if (bool)
          return str2;
      }
      Bundle localBundle = new Bundle();
      localBundle.putString("source", DeviceInfoUtil.getUserAgent(paramContext));
      localBundle.putString("androidPackageName", paramContext.getPackageName());
      localBundle.putString("androidApplicationName", AppConfig.getInstance().getThirdPartyAppName());
      localBundle.putBoolean("get_st_no_from_catche", paramBoolean);
      AccountManager localAccountManager = AccountManager.get(paramContext);
      Bundle localObject;
      // An Activity lets the authenticator show its own UI. Other contexts wait at most 120
      // seconds, through the API that matches the SDK level.
      if ((paramContext instanceof Activity))
        localObject = (Bundle)localAccountManager.getAuthToken(localAccount, paramString, localBundle, (Activity)paramContext, null, null).getResult();
      else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        localObject = (Bundle)localAccountManager.getAuthToken(localAccount, paramString, localBundle, null, null, null).getResult(120L, TimeUnit.SECONDS);
      else
        localObject = (Bundle)localAccountManager.getAuthToken(localAccount, paramString, localBundle, false, null, null).getResult(120L, TimeUnit.SECONDS);
      if (localObject == null)
        return null;
      Intent localIntent = (Intent)localObject.getParcelable("intent");
      if (localIntent == null)
      {
        String str1 = localObject.getString("authtoken");
        Logger.debug("SSOSingleUserAuth", "HHHHHHHH st === " + (str1 == null ? null : "******"));
        // Any value starting with "USS" is an error code, not a token. A value shorter than 3
        // characters would make substring throw, which the outer catch turns into null.
        if ((str1 != null) && (!str1.substring(0, 3).equalsIgnoreCase("USS")))
          return str1;
        if ("USS-0195".equalsIgnoreCase(localObject.getString("errorCode")))
          return "USS-0195";
        // The text from index 5 on is handed to loadErrorMessage; a null token passes an empty
        // string instead.
        String str6 = str1 == null ? "" : str1.substring(5);
        ErrorManager.getInstance().loadErrorMessage(str6, paramContext);
        return null;
      }
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because the context may not be
      // an Activity.
      localIntent.addFlags(268435456);
      UserAuthManager.getInstance();
      UserAuthManager.launchActivity(paramContext, localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
}
