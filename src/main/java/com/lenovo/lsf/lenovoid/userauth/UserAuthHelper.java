package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.lenovo.lsf.lenovoid.data.DataCache;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.io.IOException;

public class UserAuthHelper {

    private static final String TAG = "UserAuthHelper";
    // keys that are always granted permission, each enclosed in commas
    private static StringBuffer sbSign = null;
    static {
        sbSign = new StringBuffer();
        sbSign.append(",");
        sbSign.append("b4ff3646c0993ca9,");
        sbSign.append("e4f148e188d80813,");
        sbSign.append("e1d5ad8632c59795,");
        sbSign.append("5b4ffe7e09263c1b,");
        sbSign.append("451a38f5aaa9849d,");
        sbSign.append("27c691d026db1115,");
        sbSign.append("f262f444404ea056,");
        sbSign.append("15b9a5bd4cf140de,");
        sbSign.append("85a100f00ba73577,");
        sbSign.append("e4896c7347b5ba53,");
        sbSign.append("ebc7d883a5f3b396,");
        sbSign.append("f8ea99ebb3b3602f,");
        sbSign.append("29ccd8ca635b052f,");
        sbSign.append("b939ece453c4b3cf,");
        sbSign.append("b1a80837f753e588,");
        sbSign.append("a32485776e33dbf1,");
        sbSign.append("9accc22c4883ea2a,");
    }
    private UserAuthHelper() {
    }

    /**
     * invalidate Auth token in cache.
     * @param context
     * @param realmstr
     */
    public static void invalidateAuthToken(Context context, String realmstr) {
        AccountManager mAccountManager = AccountManager.get(context);
        Account account = getAccount(context, "com.lenovo.lsf.account");
        if(account != null) {
            try {
                // Passing false means no login prompt is shown. Any failure is ignored and leaves
                // the cached token as it is.
                String oldst = mAccountManager.blockingGetAuthToken(account, realmstr, false);
                if(oldst != null)
                    mAccountManager.invalidateAuthToken("com.lenovo.lsf.account", oldst);
            } catch (OperationCanceledException e) {
            } catch (AuthenticatorException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * this is a synchronized request.
     * @param context
     * @param st
     * @param realmstr
     * @return user info
     */
    public static UserInfo2 getUserInfoByToken(Context context, String st, String realmstr) {
        LogUtil.i(TAG, "authToken::" + (st == null ? null : "***") + "::authTokenType::" + realmstr);
        // Without a token or a realm no request is made, and null is returned.
        if(st == null || realmstr== null)
            return null;
        UserInfo2 info = LenovoIdServerApi.getUserInfoByToken(context, st, realmstr);
        if (info != null) {
            String userId = info.getUserId();
            if (userId != null) {
                // The id and location are cached under the token, and later lookups by the same
                // token can read them without a network call.
                DataCache.getInstance().setUserId(context, st, userId);
            }
            String location = info.getLocation();
            if (location != null) {
                DataCache.getInstance().setLocation(context, st, location);
            }
        }
        return info;
    }

    /**
     * get user id for the given account name.
     * @param context
     * @param accountname
     * @return userid or null
     */
    public static String getUserId(Context context, String accountname) {
        String id = DataCache.getInstance().getUserData(context, "Userid", accountname);
        return id;
    }

    /**
     * get specific Account by account type. if not login, return null
     * @param context
     * @param accountType
     * @return null if not login, or return first account in accounts list.
     */
    public static Account getAccount(Context context, String accountType) {
        AccountManager mAccountManager = AccountManager.get(context);
        Account[] account = mAccountManager.getAccountsByType(accountType);
        // When several accounts of this type exist, only the first one is used.
        if (null == account || account.length <= 0) {
            return null;
        }
        return account[0];
    }

    /**
     * get account from account of specific name.
     * @param context
     * @param accountName
     * @return null if not login, or return account for accountname
     */
    public static Account getAccountByName(Context context, String accountName) {
        AccountManager mAccountManager = AccountManager.get(context);
        Account[] account = mAccountManager.getAccountsByType("com.lenovo.lsf.account");
        // This throws if getAccountsByType returns null, because the length is read before any
        // check.
        Log.d("RK_PUSHSDK", "HHHHHHHHHHH getLastAccount: accounts.length ==" + account.length);
        for (Account account2 : account) {
            if (account2.name.equals(accountName)) {
                return account2;
            }
        }
        return null;
    }

    /**
     * set user data to account
     * @param context
     * @param key
     * @param value
     * @param account the account to set the user data for.
     * @return true if the data was set
     */
    public static boolean setUserData(Context context, String key, String value, Account account) {
        boolean result = false;
        try {
            AccountManager mAccountManager = AccountManager.get(context);
            mAccountManager.setUserData(account, key, value);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * get user data from lenovo offical account
     * @param context
     * @param key
     * @param account if account is present, get related user data for this account, or login account.
     * @return user data
     */
    public static String getUserData(Context context, String key, Account account) {
        try {
            // A null account means the logged-in account. If none exists, the account manager call
            // throws, and the catch returns null.
            if(null == account)
                account = getAccount(context, "com.lenovo.lsf.account");
            AccountManager mAccountManager = AccountManager.get(context);
            return mAccountManager.getUserData(account, key);
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean hasPermission(Context context,String packagename, Account account) {
        try {
            LogUtil.d(TAG, "HHHHHH hasPermission : key== " + packagename);
            // A package in the built-in list is granted permission without checking any account.
            // All other packages are checked against the cache for the given account, or the
            // logged-in one.
            if(sbSign.indexOf(","+packagename+",")>=0){
                return true;
            }else{
                if(null == account)
                  account = getAccount(context, "com.lenovo.lsf.account");
                return DataCache.getInstance().hasPermission(context, packagename, account);
            }

        } catch (Exception e) {
        }
        return false;
    }

    public static void setPermission(Context context,String packagename, Account account) {
        try {
            LogUtil.d(TAG, "HHHHHH storePermission : key== " + packagename);
            if(null == account)
                account = getAccount(context, "com.lenovo.lsf.account");
            DataCache.getInstance().setPermission(context, packagename, account);
        } catch (Exception e) {
        }
    }

    static boolean isTokenValid(String oldst, String soldttl, String soldtime) {
        if (oldst != null) {
            LogUtil.i(TAG, "getStData(): cache soldtime == " + soldtime);
            LogUtil.i(TAG, "getStData(): cache soldttl == " + soldttl);
            if (soldtime != null && soldttl != null) {
                // valid until one hour before the ttl runs out
                long ttltime = Long.valueOf(soldtime) + Long.valueOf(soldttl)
                        - 3600;
                Time time = new Time();
                time.setToNow();
                long newtime = time.toMillis(false);
                newtime = newtime / 1000;
                // The check is strict, so a token stops being valid exactly at ttltime.
                if (newtime < ttltime) {
                    LogUtil.i(TAG, "getStData(): cache stdata is valid");
                    return true;
                }
            }
        }
        return false;
    }
}
