/*
 * Wraps AccountManager lookups and user-data access for accounts of type com.lenovo.lsf.account.
 * Lookups return null when nothing matches, and the user-data helpers turn any exception into a
 * false or null result.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public final class AccountUtils
{
  /**
   * Returns the first account of the given type, or null when the array is null or empty; when
   * there are several accounts, the others are ignored.
   */
  public static Account getAccount(Context paramContext, String paramString)
  {
    Account[] arrayOfAccount = AccountManager.get(paramContext).getAccountsByType(paramString);
    return (arrayOfAccount != null) && (arrayOfAccount.length > 0) ? arrayOfAccount[0] : null;
  }

  /**
   * Searches only the fixed account type and returns the first account whose name equals
   * paramString, or null when none matches.
   */
  public static Account getLastAccount(Context paramContext, String paramString)
  {
    Account[] arrayOfAccount1 = AccountManager.get(paramContext).getAccountsByType("com.lenovo.lsf.account");
    Log.d("RK_PUSHSDK", "HHHHHHHHHHH getLastAccount: accounts.length ==" + arrayOfAccount1.length);
    int j = arrayOfAccount1.length;
    for (int i = 0; i < j; i++)
    {
      Account localAccount = arrayOfAccount1[i];
      if (localAccount.name.equals(paramString))
        return localAccount;
    }
    return null;
  }

  /**
   * Stores the value under the key on the account; any exception is printed and reported as false.
   */
  public static boolean setUserData2(Context paramContext, String paramString1, String paramString2, Account paramAccount)
  {
    AccountManager localAccountManager;
    try
    {
      localAccountManager = AccountManager.get(paramContext);
      localAccountManager.setUserData(paramAccount, paramString1, paramString2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return false;
    }
    return true;
  }

  public static String getUserData2(Context paramContext, String paramString, Account paramAccount)
  {
    String localObject = null;
    try
    {
      // A null account falls back to the first account of the fixed type.
      if (paramAccount == null)
        paramAccount = getAccount(paramContext, "com.lenovo.lsf.account");
      AccountManager localAccountManager = AccountManager.get(paramContext);
      localObject = localAccountManager.getUserData(paramAccount, paramString);
      return localObject;
    }
    catch (Exception localException)
    {
    }
    return localObject;
  }
}
