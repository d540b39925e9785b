/*
 * Reports whether an account of one fixed type is signed in and fetches service tickets (st) for a
 * realm through the Android AccountManager. Every method starts from UserAuthHelper.getAccount,
 * which returns the first account of that type or null, so with no such account callers get status
 * 1, a null name or a null ticket. getStData picks its path by listener: without one it blocks in
 * syncGetStData, which reuses a cached ticket while isTokenValid accepts it, then looks up the
 * user id for analytics; with one it starts a thread whose AccountManager callback reaches
 * parseBuddleResult, which reports a ticket or error code to the listener and to ErrorManager.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.data.DataCache;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.utility.ConfigManager;
import com.lenovo.lsf.lenovoid.utility.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.utility.ErrorManager;
import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.io.IOException;

public class SSOSingleUserAuth {

    private static final String TAG = "SSOSingleUserAuth";

    /**
     * Get user's account status.
     * @param _context
     * @return 1 if not login, 2 if login
     */
    public static int getStatus(Context _context) {
        // Status depends only on whether any account of the type exists; the first one found
        // stands for the user.
        Account account = UserAuthHelper.getAccount(_context,
                "com.lenovo.lsf.account");
        if (null == account) {
            return 1;
        }
        return 2;
    }

    /**
     * get current login account lid.
     * @param context
     * @return lid if login, return null if not login
     */
    public static String getUserName(Context context) {
        Account account = UserAuthHelper.getAccount(context,
                "com.lenovo.lsf.account");

        String userName = null;
        if (null == account) {
            return userName;
        }
        // The account name itself is returned; nothing else is looked up.
        return account.name;
    }

    /**
     * get user id for the account which is login.
     * @param context
     * @param st st
     * @param realmstr realmstr
     *
     * @return user id
     */
    public static String getUserId(Context context, String st, String realmstr) {
        // account user data first, then the local cache, then the server
        String id = null;
        LogUtil.d(TAG, "getUserId  case 0");
        try {
            Account account = UserAuthHelper.getAccount(context,
                    "com.lenovo.lsf.account");
            // Without an account the method returns null at once, skipping the cache and server
            // steps too.
            if(account == null)
                return null;

            AccountManager accountManager = AccountManager.get(context);
            id = accountManager.getUserData(account,
                    "LenovoUser#Userid");
        } catch (Exception e) {
        }
        // An exception while reading user data leaves id null, so it falls through to the cache
        // the same way a missing or empty value does.
        if (TextUtils.isEmpty(id)) {
            LogUtil.d(TAG, "getUserId  case 1");
            // The cache lookup is keyed by the ticket st, not by the account.
            id = DataCache.getInstance().getUserId(context, st);
            if (TextUtils.isEmpty(id)) {
                LogUtil.d(TAG, "getUserId  case 2");
                // This returns null when st or realmstr is null; on success UserAuthHelper stores
                // the user id and location in DataCache under st, so the next call is answered at
                // the cache step.
                UserInfo2 info = UserAuthHelper.getUserInfoByToken(context, st, realmstr);
                LogUtil.d(TAG, "info == "+info);
                if (info != null) {
                    LogUtil.d(TAG, "getUserId  case 3");
                    id = info.getUserId();
                }
            }
        }
        return id;
    }
	
	/**
     * get User MD5 AuthToken.
     * @param context
     * @param realmid
     * @return String 
     */
    public static String getMD5AuthToken(Context context, String realmid) {
        String authToken = null;
        try {
            AccountManager mAccountManager = AccountManager.get(context);
            Account mAccount = UserAuthHelper.getAccount(context,
                    "com.lenovo.lsf.account");
            if (mAccount == null) {
                return null;
            }
            // The token type is the realm id prefixed with "_MD5::"; notifyAuthFailure false means
            // no sign-in notification is raised, and the call blocks, so it must not run on the
            // main thread.
            authToken = mAccountManager.blockingGetAuthToken(mAccount, "_MD5::"+realmid, false);
            // Invalidating right after fetching drops AccountManager's cached copy, so the next
            // call asks the authenticator again; the fetched value is still returned.
            mAccountManager.invalidateAuthToken(mAccount.type, authToken);
            return authToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get user's service ticket.
     * @param context
     * @param realmid
     * @param forcefetch
     * @param listener
     * @param layoutstyle
     * @return null if async request, or will return ticket.
     */
    public static String getStData(Context context, String realmid, boolean forcefetch,
            OnAuthenListener listener, Bundle layoutstyle) {
        String result = null;
        // A null listener selects the blocking path, which returns the ticket; otherwise the work
        // runs on a new thread, this method returns null and the outcome goes to listener.
        if (null == listener) {
            result = syncGetStData(context, realmid, forcefetch);
            // The ticket and realm let getUserId fall back to the server when neither account data
            // nor cache holds an id; a found id is set on the analytics tracker.
            String uid = getUserId(context, result, realmid);
            if(uid != null)
                AnalyticsTracker.getInstance().setUserId(uid);
        } else {
            result = asyncGetStData(context, realmid, forcefetch, listener, layoutstyle);
        }
        return result;
    }

    private static String syncGetStData(Context context, String realmid, boolean forcefetch) {
        LogUtil.i(TAG, "syncGetStData realmid="+realmid+",flag="+forcefetch);
        try {
            Account account = UserAuthHelper.getAccount(context,
                    "com.lenovo.lsf.account");
            if (null == account) {
                return null;
            }

            // Ticket, issue time and ttl are kept per account name and realm; the three reads feed
            // the freshness check below.
            String oldst = DataCache.getInstance().getSsoAuthTokenByColumName(context, account.name, realmid,
                    "authtoken");
            String soldtime = DataCache.getInstance().getSsoAuthTokenByColumName(context, account.name, realmid,
                    "authtokenTime");
            String soldttl = DataCache.getInstance().getSsoAuthTokenByColumName(context, account.name, realmid,
                    "authtokenTtl");

            if (forcefetch) {
                // Forcing a fetch deletes the cached ticket first, and the same flag is sent to
                // the authenticator in the options below.
                DataCache.getInstance().deleteAuthToken(context, oldst, true);
            } else {
                // All three values must be present; the ticket is reused until one hour before it
                // expires, e.g. with time 1000000 and ttl 7200 (seconds) it is valid while the
                // current epoch second is below 1000000 + 7200 - 3600 = 1003600.
                boolean isValid = UserAuthHelper.isTokenValid(oldst, soldttl, soldtime);
                if (isValid) {
                    return oldst;
                }
            }

            // These options give the authenticator the source, calling package and app name of the
            // request.
            Bundle options = new Bundle();
            options.putString("source", DeviceInfoUtil.getSource(context));
            String packageName = context.getPackageName();
            options.putString("androidPackageName",packageName);
            
            String application_name = ConfigManager.getInstance().getThirdPartyAppName();
            options.putString("androidApplicationName", application_name);
            
            options.putBoolean("get_st_no_from_catche", forcefetch);
            AccountManager mAccountManager = AccountManager.get(context);
            Bundle result = null;
            // Given an Activity, AccountManager can start a needed sign-in screen itself; without
            // one the result may hold an intent, handled below.
            if (context instanceof Activity) {
                result = mAccountManager.getAuthToken(account, realmid,
                        options, (Activity) context, null, null).getResult();
            } else {
                // getResult blocks until the authenticator answers; a failure throws and ends in
                // the catch, returning null.
                result = mAccountManager.getAuthToken(account, realmid,
                        options, null, null, null).getResult();
            }
            
            if (null == result) {
                return null;
            }
            // An intent in the result means the user has to log in first.
            Intent intent = (Intent)result.getParcelable(AccountManager.KEY_INTENT);
            if (null == intent) {
                String st = result.getString(AccountManager.KEY_AUTHTOKEN);
                LogUtil.d(TAG, "HHHHHHHH st === " + (st == null ? null : "***"));
                // A value whose first three characters are USS, in any case, is an error rather
                // than a ticket, and its code is the text from index 5 on, e.g. "ussAB1234"
                // records "1234".
                if (null == st || st.substring(0, 3).equalsIgnoreCase("USS")) {
                    String errcode = result.getString(AccountManager.KEY_ERROR_CODE);
                    // Only this error code is returned in place of a ticket; every other error is
                    // recorded and the method returns null.
                    if ("USS-0195".equalsIgnoreCase(errcode)) {
                        return "USS-0195";
                    }
                    // A null ticket records an empty error code.
                    String errorcode = null == st ? "" : st.substring(5);
                    ErrorManager.getInstance().addError(errorcode, context);
                } else {
                    return st;
                }
            } else {
                // NEW_TASK lets the sign-in intent start from a non-Activity context; this call
                // still returns null, so no ticket comes back from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UserAuthManager.launchActivity(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String asyncGetStData(final Context context, final String realmid,
            final boolean forcefetch, final OnAuthenListener listener,
            final Bundle loginOption) {
        // All work runs on this thread so the caller is not blocked; getAuthTokenByFeatures itself
        // is asynchronous and reports through its callback.
        Thread login = new Thread() {
            @Override
            public void run() {
                try {
                    // Drop the cached st when a fresh one is requested.
                    if(forcefetch){
                        // invalidateAuthToken blocks while reading the current token, which is one
                        // reason this runs off the caller's thread.
                        UserAuthHelper.invalidateAuthToken(context, realmid);
                    }

                    // The caller's bundle is changed in place with the same keys as the blocking
                    // path and passed as both the add-account and auth-token options; a null
                    // bundle throws here and is reported as failure "1000" by the catch.
                    loginOption.putString("androidPackageName", context
                            .getPackageName());
                    String application_name = ConfigManager.getInstance().getThirdPartyAppName();
                    loginOption.putString("androidApplicationName", application_name);
                    
                    loginOption.putString("source", DeviceInfoUtil.getSource(context));
                    loginOption.putBoolean("get_st_no_from_catche", forcefetch);
                    if (context instanceof Activity) {
                        // Null features let any account of the type match, and a null handler
                        // makes the callback run on the main thread.
                        AccountManager.get(context).getAuthTokenByFeatures(
                                "com.lenovo.lsf.account", realmid, null,
                                (Activity) context, loginOption, loginOption,
                                new AccountManagerCallback<Bundle>() {
                                    @Override
                                    public void run(
                                            AccountManagerFuture<Bundle> future) {
                                        parseBuddleResult(future, listener,
                                                realmid, context);
                                    }
                                }, null);
                    } else {
                        AccountManager.get(context).getAuthTokenByFeatures(
                                "com.lenovo.lsf.account", realmid, null,
                                null, loginOption, loginOption,
                                new AccountManagerCallback<Bundle>() {
                                    @Override
                                    public void run(
                                            AccountManagerFuture<Bundle> future) {
                                        parseBuddleResult(future, listener,
                                            realmid, context);
                                    }
                                }, null);
                    }
                } catch (Exception e) {
                    // Any exception before the request is handed off ends as a failure with code
                    // "1000"; listener is non-null here because getStData only takes this path
                    // with one.
                    listener.onFinished(false, "1000");
                    LogUtil.d(TAG, e.toString());
                }
            }
        };
        login.start();
        return null;
    }

    /**
     * Turns the AccountManager result into listener.onFinished(isSuccess, code), where code is the
     * ticket on success and an error code otherwise.
     */
    private static void parseBuddleResult(AccountManagerFuture<?> future,
            OnAuthenListener listener, String realmid, Context context) {
        LogUtil.d(TAG, "[sdk parseBuddleResult] ==AccountManagerCallback==");
        String errorCode = null;
        String errMessage = null;
        boolean isSuccess = false;
        try {
            // getResult is called inside the callback, once the result is ready; a null bundle is
            // handled like an authenticator failure.
            Bundle bundle = (Bundle) future.getResult();
            if (bundle == null) {
                throw new AuthenticatorException();
            }

            errorCode = bundle
                    .getString(AccountManager.KEY_ERROR_CODE);
            // An absent or empty error code counts as success only when a token is present;
            // otherwise code "1000" is used.
            if (errorCode == null || "".equals(errorCode)) {
                // on success the token itself is passed on to the listener
                errorCode = bundle
                        .getString(AccountManager.KEY_AUTHTOKEN);
                if (errorCode != null) {
                    isSuccess = true;
                } else {
                    errorCode = "1000";
                }
            } else {
                LogUtil.d(TAG, "[sdk onekey background] errorCode:********** "
                        + errorCode);
                errMessage = bundle
                        .getString(AccountManager.KEY_ERROR_MESSAGE);
            }
        } catch (OperationCanceledException e1) {
            LogUtil.i(TAG,
                    "[sdk onekey background] android.accounts.OperationCanceledException");
            // A cancelled request, such as the user leaving the sign-in screen, maps to a fixed
            // code with a readable message.
            errorCode = "USS-0x0001";
            errMessage = "OperationCanceledException";
        } catch (AuthenticatorException e2) {
            LogUtil.i(TAG,
                    "[sdk onekey background] AuthenticatorException:"
                            + e2.getMessage());
            errorCode = "USS-0x0000";
            errMessage = "AuthenticatorException";
        } catch (IOException e3) {
            LogUtil.d(TAG,
                    "[sdk onekey background] AuthenticatorException:"
                            + e3.getMessage());
        }
        // Each path reaches this call, including success, where the ticket is passed as the code
        // with a null message.
        ErrorManager.getInstance().addError(errorCode, errMessage);

        if (listener != null) {
            listener.onFinished(isSuccess, errorCode);
        }
    }

    /**
     * Private constructor; every member is static.
     */
    private SSOSingleUserAuth() {}
}
