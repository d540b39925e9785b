/*
 * Obtains auth tokens and user ids for the com.lenovo.lsf.account account through AccountManager,
 * backed by a local cache in AccountFacade. getStData2 is the entry point: without a listener it
 * runs fetchStData on the calling thread, then getUserId to tag analytics; with a listener it
 * starts an SsoAuthThread, whose AccountManager callback ends in parseBundleResult. Tokens and
 * error codes travel as plain strings, and failures are recorded in ErrorManager. The synchronous
 * paths block on AccountManager futures or a server request, so callers should keep them off the
 * main thread.
 */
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
   * Turns an AccountManager future into one listener call: a non-empty errorCode gives failure
   * with that code and errorMessage, an authtoken gives success with the token, and a bundle with
   * neither gives failure with USS-0x1000. The same result string goes to ErrorManager.setError
   * before the listener runs, even on success.
   */
  static void parseBundleResult(AccountManagerFuture future, OnAuthenListener listener)
  {
    Logger.debug("SSOSingleUserAuth", "[sdk parseBuddleResult] ==AccountManagerCallback==");
    String message;
    String result;
    boolean success;
    try
    {
      Bundle bundle = (Bundle)future.getResult();
      // A null bundle is routed through the AuthenticatorException handler below, so it reports
      // USS-0x0000.
      if (bundle == null)
        throw new AuthenticatorException();
      result = bundle.getString("errorCode");
      if ((result != null) && (!"".equals(result)))
      {
        Logger.debug("SSOSingleUserAuth", "[sdk onekey background] errorCode:********** " + result);
        message = bundle.getString("errorMessage");
        success = false;
      }
      else
      {
        result = bundle.getString("authtoken");
        if (result != null)
        {
          success = true;
          message = null;
        }
        else
        {
          message = null;
          result = "USS-0x1000";
          success = false;
        }
      }
    }
    catch (IOException localIOException)
    {
      // An I/O failure gets the same code as a bundle that holds neither an error nor a token.
      Logger.debug("SSOSingleUserAuth", "[sdk onekey background] AuthenticatorException:" + localIOException.getMessage());
      message = null;
      result = "USS-0x1000";
      success = false;
    }
    catch (OperationCanceledException localOperationCanceledException)
    {
      Logger.info("SSOSingleUserAuth", "[sdk onekey background] android.accounts.OperationCanceledException");
      result = "USS-0x0001";
      message = "OperationCanceledException";
      success = false;
    }
    catch (AuthenticatorException localAuthenticatorException)
    {
      Logger.info("SSOSingleUserAuth", "[sdk onekey background] AuthenticatorException:" + localAuthenticatorException.getMessage());
      result = "USS-0x0000";
      message = "AuthenticatorException";
      success = false;
    }
    ErrorManager.getInstance().setError(result, message);
    if (listener != null)
      listener.onFinished(success, result);
  }

  /**
   * Returns 1 when no account of the fixed type exists and 2 when one does.
   */
  public static int getAccountState(Context context)
  {
    return AccountUtils.getAccount(context, "com.lenovo.lsf.account") == null ? 1 : 2;
  }

  public static String getAccountName(Context context)
  {
    Account account = AccountUtils.getAccount(context, "com.lenovo.lsf.account");
    return account == null ? null : account.name;
  }

  /**
   * Looks for the user id in up to three places and stops at the first non-empty one: the
   * account's LenovoUser#Userid user data (only when LenovoUtil.isSelfPackage is true), then the
   * AccountFacade cache keyed by token, then the server by token and realm, whose answer is saved
   * back.
   */
  public static String getUserId(Context context, String token, String realm)
  {
    String userId = null;
    UserInfo2 userInfo = null;
    if (LenovoUtil.isSelfPackage(context))
    {
      Logger.debug("SSOSingleUserAuth", "getUserId  case 0");
      try
      {
        Account account = AccountUtils.getAccount(context, "com.lenovo.lsf.account");
        // In the own-package case a missing account returns null at once and skips the cache and
        // server lookups.
        if (account == null)
          return userId;
        userId = AccountManager.get(context).getUserData(account, "LenovoUser#Userid");
      }
      catch (Exception localException2)
      {
        userId = null;
      }
    }
    else
    {
      userId = null;
    }
    if (TextUtils.isEmpty(userId))
    {
      Logger.debug("SSOSingleUserAuth", "getUserId  case 1");
      AccountFacade.getInstance();
      userId = AccountFacade.loadUserData(context, token);
      if (TextUtils.isEmpty(userId))
      {
        Logger.debug("SSOSingleUserAuth", "getUserId  case 2");
        Logger.info("UserAuthHelper", "authToken::" + (token == null ? null : "******") + "::authTokenType::" + realm);
        // The server is asked only when both token and realm are present; otherwise userInfo stays
        // null and the method returns null.
        if ((token != null) && (realm != null))
        {
          userInfo = LenovoIdServerApi.getUserInfoByToken(context, token, realm);
          if (userInfo != null)
          {
            String id = userInfo.getUserId();
            if (id != null)
            {
              AccountFacade.getInstance();
              AccountFacade.saveUserData(context, token, id);
            }
            String location = userInfo.getLocation();
            if (location != null)
            {
              AccountFacade.getInstance();
              AccountFacade.saveSecureData(context, token, location);
            }
          }
        }
        Logger.debug("SSOSingleUserAuth", "info == " + userInfo);
        if (userInfo != null)
        {
          Logger.debug("SSOSingleUserAuth", "getUserId  case 3");
          // If the server answered but gave no id, this still yields null.
          userId = userInfo.getUserId();
        }
      }
    }
    return userId;
  }

  /**
   * Fetches the token for the realm prefixed with _MD5:: and at once invalidates it in
   * AccountManager's cache, so the next call goes back to the authenticator; returns null when
   * there is no account or any exception occurs.
   */
  public static String fetchMd5Token(Context context, String realm)
  {
    String token = null;
    try
    {
      AccountManager accountManager = AccountManager.get(context);
      Account account = AccountUtils.getAccount(context, "com.lenovo.lsf.account");
      if (account != null)
      {
        token = accountManager.blockingGetAuthToken(account, "_MD5::" + realm, false);
        accountManager.invalidateAuthToken(account.type, token);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return token;
  }

  /**
   * With a null listener it works synchronously and returns the token, USS-0195 or null, and sets
   * any user id it finds on AnalyticsTracker. With a listener it starts an SsoAuthThread and
   * returns null at once; the result then arrives through the listener.
   */
  public static String getStData2(Context context, String realm, boolean forceRefresh, OnAuthenListener listener, Bundle options)
  {
    String st;
    if (listener == null)
    {
      st = fetchStData(context, realm, forceRefresh);
      String userId = getUserId(context, st, realm);
      if (userId != null)
        AnalyticsTracker.getInstance().setUserId(userId);
    }
    else
    {
      new SsoAuthThread(forceRefresh, context, realm, options, listener).start();
      st = null;
    }
    return st;
  }

  /**
   * Returns a cached token while it is still fresh, otherwise requests one from AccountManager. It
   * returns null when there is no account, when any exception occurs, or when an intent had to be
   * launched for user interaction.
   */
  private static String fetchStData(Context context, String realm, boolean forceRefresh)
  {
    Logger.info("SSOSingleUserAuth", "syncGetStData realmid=" + realm + ",flag=" + forceRefresh);
    try
    {
      Account account = AccountUtils.getAccount(context, "com.lenovo.lsf.account");
      if (account == null)
        return null;
      AccountFacade.getInstance();
      String cachedSt = AccountFacade.loadSecureAccountInfo(context, account.name, realm, "authtoken");
      AccountFacade.getInstance();
      String issueTime = AccountFacade.loadSecureAccountInfo(context, account.name, realm, "authtokenTime");
      AccountFacade.getInstance();
      String ttl = AccountFacade.loadSecureAccountInfo(context, account.name, realm, "authtokenTtl");
      // A forced refresh clears the cached user data for the old token and always goes on to
      // AccountManager.
      if (forceRefresh)
      {
        AccountFacade.getInstance();
        AccountFacade.clearUserData(context, cachedSt);
      }
      else
      {
        boolean cacheValid = false;
        if (cachedSt != null)
        {
          Logger.info("UserAuthHelper", "getStData(): cache soldtime == " + issueTime);
          Logger.info("UserAuthHelper", "getStData(): cache soldttl == " + ttl);
          if ((issueTime != null) && (ttl != null))
          {
            // Issue time and ttl are read as seconds, to match now below, and a non-numeric value
            // throws into the outer catch. Example: issued 1000000 and ttl 86400 give validUntil
            // 1079200, so a now of 1050000 reuses the cache, while a now of 1079200 or later
            // requests a new token.
            long issued = Long.valueOf(issueTime).longValue();
            // the cached token counts as valid until two hours before its ttl runs out
            long validUntil = Long.valueOf(ttl).longValue() + issued - 7200L;
            Time time = new Time();
            time.setToNow();
            long now = time.toMillis(false) / 1000L;
            // A clock earlier than the issue time means device time moved back, so the cache is
            // not used.
            if (now < issued)
            {
              Logger.info("UserAuthHelper", "getStData(): system time changed, st is invalid");
            }
            else if (now < validUntil)
            {
              Logger.info("UserAuthHelper", "getStData(): cache stdata is valid");
              cacheValid = true;
            }
          }
        }
        if (cacheValid)
          return cachedSt;
      }
      // The refresh flag travels to the authenticator under get_st_no_from_catche, alongside the
      // caller's user agent, package and app name.
      Bundle options = new Bundle();
      options.putString("source", DeviceInfoUtil.getUserAgent(context));
      options.putString("androidPackageName", context.getPackageName());
      options.putString("androidApplicationName", AppConfig.getInstance().getThirdPartyAppName());
      options.putBoolean("get_st_no_from_catche", forceRefresh);
      AccountManager accountManager = AccountManager.get(context);
      Bundle result;
      // With an Activity, AccountManager can start any needed login screen itself, and getResult
      // waits with no limit. Otherwise the request waits at most 120 seconds, and a timeout throws
      // into the outer catch. Before API 14 the older overload with a null Activity is used; from
      // 14 on, the overload with notifyAuthFailure false is used.
      if ((context instanceof Activity))
        result = accountManager.getAuthToken(account, realm, options, (Activity)context, null, null).getResult();
      else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        result = accountManager.getAuthToken(account, realm, options, null, null, null).getResult(120L, TimeUnit.SECONDS);
      else
        result = accountManager.getAuthToken(account, realm, options, false, null, null).getResult(120L, TimeUnit.SECONDS);
      if (result == null)
        return null;
      // An intent in the result means the authenticator needs user interaction, so it is launched
      // and null is returned.
      Intent intent = (Intent)result.getParcelable("intent");
      if (intent == null)
      {
        String st = result.getString("authtoken");
        Logger.debug("SSOSingleUserAuth", "HHHHHHHH st === " + (st == null ? null : "******"));
        // A token that starts with USS, in any case, is treated as an error code rather than a
        // token.
        if ((st != null) && (!st.substring(0, 3).equalsIgnoreCase("USS")))
          return st;
        // USS-0195 is the only error code handed back to the caller; other failures return null
        // after ErrorManager loads a message.
        if ("USS-0195".equalsIgnoreCase(result.getString("errorCode")))
          return "USS-0195";
        // The text after the first five characters of the error token goes to ErrorManager; a
        // missing token gives an empty string.
        String errorText = st == null ? "" : st.substring(5);
        ErrorManager.getInstance().loadErrorMessage(errorText, context);
        return null;
      }
      // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      UserAuthManager.getInstance();
      UserAuthManager.launchActivity(context, intent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
}
