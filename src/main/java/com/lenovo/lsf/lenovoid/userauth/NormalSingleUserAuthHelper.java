/*
 * Signs a user in against the identity server, stores the returned TGT and per-service tokens,
 * hands out service tokens and signs the user out. Each login method calls the server and splits
 * its colon-separated reply. It then registers the account through saveAccountData and writes the
 * cached fields through saveLoginState; when running in the self package, the fields are also
 * copied onto the AccountManager account and a status broadcast goes out. getServiceToken reuses a
 * cached service token while it is fresh, otherwise renews the TGT when it is past half its
 * lifetime and asks the server through handleGetStRequest. Replies starting with "USS" are error
 * codes passed back unchanged, and the static flags are shared by every caller in the process.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.account.DbDataStorage;
import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.net.ApiRequest;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.ThirdPartyInfo;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.ui.WebViewActivity;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;

/**
 * All members are static, so loggingOut, renewingTgt and the web-wait pair are one shared set of
 * flags for every thread and caller.
 */
public final class NormalSingleUserAuthHelper {
	
	/**
	 * Set by logout and cleared at the end of clearAccountData; while true, renewTgtData,
	 * getServiceToken and getServiceTokenByName return "USS-0x0202" at once, and a USS-0120 reply
	 * does not start a second logout.
	 */
	public static boolean loggingOut = false;
	private static final String TAG = "NormalSingleUserAuthHelper";
	/**
	 * Rows here whose sid column matches the user key are deleted in clearAccountData, only when
	 * the push engine or push setting package is installed.
	 */
	private static final Uri userDataUri = Uri.parse("content://com.android.provider.pushsetting/userdata");
	/**
	 * Set true by a token getter just before it calls renewTgtData, so a concurrent getter that
	 * sees true skips its own renewal; renewTgtData sets it back to false once the server call
	 * returns.
	 */
	private static boolean renewingTgt = false;
	
	/**
	 * Set true before the web page is launched; handleGetStRequest keeps sleeping while it stays
	 * true.
	 */
	static boolean WebWaitFlag = true;
	/**
	 * After the wait ends, a non-null value here replaces the USS-0701 reply as the returned
	 * token.
	 */
	static String WebResult = null;
	
	/**
	 * verified starts true and is set false only on a successful login, while the service name
	 * carries either the error code or, on success, the new TGT.
	 */
	public static synchronized AccountState loginWithPassword(Context context, String account, String passwd, boolean isPhoneNumber, String targetPackageName) {
		AccountState accountState = new AccountState();
		accountState.verified = true;
		if (TextUtils.isEmpty(account)) {
			accountState.setServiceName("USS-0x0103");
		} else if (TextUtils.isEmpty(passwd)) {
			accountState.setServiceName("USS-0x0101");
		} else {
			String strRespond = LenovoIdServerApi.getTgtData(context, account, passwd, isPhoneNumber);
			// A reply whose first three letters are USS, in any case, is an error code and becomes
			// the service name as is.
			if (strRespond.substring(0, 3).equalsIgnoreCase("USS")) {
				//login failed directly return error code
			    accountState.setServiceName(strRespond);
			} else {
                // A success reply is "tgt:ttl:userId[:name]"; for example "T1:86400:42" stores
                // TgtData T1, TgtDatattl 86400 and Userid 42 under the typed account.
                String arr[] = strRespond.split(":");
                    if ((arr[0] != null) && (arr[1] != null) && (arr[2] != null)) {
                        // A fourth field is the account name the server reports, and it replaces
                        // the typed name for everything stored.
                        String userName = arr.length > 3 ? arr[3] : null;
                        if (userName == null) {
                            userName = account;
                        }
                        // The account is registered first, then saveLoginState clears and rewrites
                        // its fields, so the cached values always come from this reply.
                        saveAccountData(context, targetPackageName, arr[2], userName, passwd, arr[0], arr[1]);
                        saveLoginState(context, userName, arr[0], arr[1], arr[2]);
                        accountState.setServiceName(arr[0]);
                        accountState.setToken(userName);
                        accountState.verified = false;

                        // The entry is cleared under the typed account, not the resolved userName.
                        AccountFacade.getInstance().clearAccountEntry(context, account);
                    } else {
                        accountState.setServiceName("USS-0x0200");
                    }
			}
		}
		return accountState;
	}

	/**
	 * Follows the same steps as loginWithPassword but uses regLogin with channel and terminal, is
	 * not synchronized, passes an empty account type and leaves the account entry alone.
	 */
	public static AccountState loginWithExtraParams(Context context, String account, String passwd, String channel, String terminal) {
		AccountState accountState = new AccountState();
		accountState.verified = true;
        if (TextUtils.isEmpty(account)) {
        	accountState.setServiceName("USS-0x0103");
        } else if (TextUtils.isEmpty(passwd)) {
        	accountState.setServiceName("USS-0x0101");
        } else {
            String strRespond = LenovoIdServerApi.regLogin(context, account, passwd, channel, terminal);
            if (LenovoUtil.startsWithUss(strRespond)) {
        		accountState.setServiceName(strRespond);
            } else {
                String arr[] = strRespond.split(":");
                    if ((arr[0] != null) && (arr[1] != null) && (arr[2] != null)) {
                        String userName = arr.length > 3 ? arr[3] : null;
                        if (userName == null) {
                            userName = account;
                        }
                        saveAccountData(context, "", arr[2], userName, passwd, arr[0], arr[1]);
                        saveLoginState(context, userName, arr[0], arr[1], arr[2]);
                        accountState.setServiceName(arr[0]);
                        accountState.setToken(userName);
                        accountState.verified = false;
                    } else {
                    	accountState.setServiceName("USS-0x0200");
                    }
			}
		}
		return accountState;
	}

	/**
	 * Old fields are cleared first so nothing from an earlier session survives next to the new
	 * TGT.
	 */
	public static void saveLoginState(Context context, String userName, String tgtData, String tgtExpiredTime, String userID) {
		AccountFacade.getInstance().clearUserData(context, userName);
		AccountFacade.getInstance().saveAccountField(context, "Userid", userID,userName);
        AccountFacade.getInstance().saveAccountField(context, "UserName", userName,  userName);
        AccountFacade.getInstance().saveAccountField(context, "IsLogon", "1",userName);
        AccountFacade.getInstance().saveAccountField(context, "TgtData", tgtData,userName);
        AccountFacade.getInstance().saveAccountField(context, "TgtDatattl", tgtExpiredTime,userName);
        // Stored in seconds because isTgtValid2 compares it with currentTimeSeconds; LoginTime
        // below is in milliseconds.
        AccountFacade.getInstance().saveAccountField(context, "TgtDatatime", String.valueOf(currentTimeSeconds()),userName);
        AccountFacade.getInstance().saveAccountField(context, "LoginTime", String.valueOf(System.currentTimeMillis()),userName);
		
		    // The system-wide login flag is set for every package, not only the self package.
		    Settings.System.putInt(context.getContentResolver(), "lenovoid_has_login", 1); //save in system settings provider
		// Only the self package mirrors the fields onto its AccountManager account and broadcasts
		// status 2; logout broadcasts 1.
		if (LenovoUtil.isSelfPackage(context)) {
			Account tempAccount = AccountUtils.getLastAccount(context, userName);
			AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "Userid",userID, tempAccount);
			AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "UserName", userName, tempAccount);
			AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "IsLogon", "1", tempAccount);
			AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "TgtData", tgtData, tempAccount);
			AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "TgtDatattl",tgtExpiredTime, tempAccount);
			AccountFacade.getInstance().setAccountValue(context,"LenovoUser", "TgtDatatime",  String.valueOf(currentTimeSeconds()), tempAccount);
			AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "LoginTime", String.valueOf(System.currentTimeMillis()),tempAccount);
			
            Logger.debug(TAG, " login broadcast");
            sendLoginStatusBroadcast(context,  2);
		}

	}
	
	/**
	 * Exchanges a token for a login; the reply must have all four fields, otherwise "USS-0x0200"
	 * is returned, and USS replies pass through unchanged.
	 */
	public static String loginAndStore(Context context, String account, String target) {
		String strToken = LenovoIdServerApi.addAccountByToken(context, account, target);
		if (!strToken.substring(0, 3).equalsIgnoreCase("USS")) {
			String arr[] = strToken.split(":");
			if ((arr.length > 3) && (arr[0] != null) && (arr[1] != null) && (arr[2] != null) && (arr[3] != null)) {
				String realAccount = arr[3];
				String userID = arr[0];
				saveAccountData(context, account, arr[2], realAccount, null, userID, arr[1]);
				// arr[0] is stored as TgtData, arr[1] as its ttl and arr[2] as the user id,
				// matching the order saveLoginState expects.
				saveLoginState(context, realAccount, userID, arr[1], arr[2]);
				// keep the given ST as this realm's token, where AuthAccountTask reads it back
				AccountFacade.getInstance().saveAccountInfo(context, realAccount, account, target, arr[1], String.valueOf(currentTimeSeconds()));
				// On success the caller gets the server's account name instead of the raw reply.
				strToken = realAccount;
			} else {
				strToken = "USS-0x0200";
			}
		}
		 return strToken;
	}
	
	public static String bindThirdPartyAccount(Context context, String account, 
			                             String thirdPartyType,
			                             String thirdPartyId, 
			                             String thirdPartyToken,
			                             String thirdPartyRefreshToken, 
			                             String nickName, 
			                             String gender,
			                             String location,
			                             boolean isLogin,
			                             int expiresIn) {
		
		String strToken;
		// A null or empty account returns "USS-0x0103" without contacting the server.
		if (account != null && !account.isEmpty()) {
		    strToken = LenovoIdServerApi.bindThirdPartyAccount(context, account, thirdPartyType, thirdPartyId, 
				                             thirdPartyToken, thirdPartyRefreshToken, nickName, gender, location, isLogin, expiresIn);	
		} else {
			strToken = "USS-0x0103";
			return strToken;
		}
		
		if (LenovoUtil.startsWithUss(strToken)) {
			return strToken;
		}
		
		String arr[] = strToken.split(":");
		// The name is resolved in order: the user-info username when its location is null, then
		// arr[3], then the given account. For example, reply "T:3600:7:bob" with no user info
		// yields "bob" and returns "T:bob".
		if (arr != null && arr.length > 3 && arr[0] != null && arr[1] != null && arr[2] != null && arr[3] != null) {
			UserInfo2 userInfo = LenovoIdServerApi.getUserInfoByTgt(context, account, arr[0]);
			String realAccount = null;
			
			if (userInfo != null && userInfo.getLocation() == null) {
				realAccount = userInfo.getUsername();
			}
			String userName = arr[3];
			if (TextUtils.isEmpty(realAccount)) {
				realAccount = userName;
			}
			if (TextUtils.isEmpty(realAccount)) {
				realAccount = account;
			}
			// A null account type is passed to saveAccountData, as no type is known for a
			// third-party login.
			saveAccountData(context, null, arr[2], realAccount, null, arr[0], arr[1]);
			saveLoginState(context, realAccount, arr[0], arr[1], arr[2]);
			Logger.debug(TAG, "bindingThirdPartyAccount name = " + realAccount);
			// Unlike the other login paths, the result joins the TGT and the account name with a
			// colon.
			strToken = arr[0] + ":" + realAccount;
		} else {
			strToken = "USS-0x0200";
		}
		return strToken;
	}
	
	// The TGT counts as valid during the first half of its time to live
	private static boolean isTgtValid2(Context context, String userName) {
		boolean isTgtValid = false;
		String tgtData = AccountFacade.getInstance().getCachedValue(context, "TgtData", userName);
        	Logger.info(TAG, "isTgtValid()");
		try{
		        // With no cached TGT the method returns false, which makes the getters try a
		        // renewal.
		        if (tgtData != null) {
		                  String datatime = AccountFacade.getInstance().getCachedValue(context, "TgtDatatime", userName);
		                  String datattl = AccountFacade.getInstance().getCachedValue(context, "TgtDatattl", userName);
		                  // A missing or non-numeric time or ttl throws NumberFormatException and
		                  // counts as invalid.
		                  long iDatatime = Long.valueOf(datatime);
		                  // Midpoint of the lifetime: stored time 1000 and ttl 3600 give 2800, so
		                  // the TGT is valid for 1000 <= now < 2800.
		                  long tempTime = iDatatime + Long.valueOf(datattl)/2;
		                  long curTime = currentTimeSeconds();
		                  // A clock set back before the stored time makes the TGT invalid instead
		                  // of extending its life.
		                  if (curTime < iDatatime) {
		                	  Logger.debug(TAG, "system changed, tgt invalid");
		                  } else if (curTime < tempTime) {
                		    Logger.info(TAG, "oldtgt is valid, use it");
                		    isTgtValid = true;
		                  }
		        }
		}catch(NumberFormatException e){
			return isTgtValid;
		}
		return isTgtValid;
	}

	/**
	 * Whole seconds since the epoch, the unit of every stored TgtDatatime and authtokenTime.
	 */
	private static long currentTimeSeconds() {
		Time time = new Time();
		time.setToNow();
		return time.toMillis(false) / 1000;
	}

	private static String renewTgtData(Context context, String userName) {

	    String[] accounts = null;

		accounts = AccountFacade.getInstance().getLenovoAccountNames(context);
		// Renewal is skipped with "USS-0x0202" when no account exists or a logout is running.
		if ((accounts == null) || (accounts.length == 0) || loggingOut ) {
			return "USS-0x0202";
		}

		String strToken = LenovoIdServerApi.getNewTgtData(context, userName);

		// Cleared after the server call on every path, so the next getter may start a renewal
		// again.
		if (renewingTgt) {
			renewingTgt = false;
		}
		
		if (strToken.substring(0, 3).equalsIgnoreCase("USS")) {
			// A USS-0120 reply signs the user out unless a logout is already running; other USS
			// codes are only returned.
			if (strToken.equalsIgnoreCase("USS-0120") && !loggingOut) {
				Logger.debug(TAG, "renewTgtData USS-0120 logout");
				logout(context, userName, false);
			}
		} else {
			// A renewal reply is "tgt:ttl:userId"; the method returns only the new TGT.
			String arr[] = strToken.split(":");
			if ((arr[0] != null) && (arr[1] != null) && (arr[2] != null)) {
				AccountFacade.getInstance().saveAccountField(context, "TgtData", arr[0],userName);
				AccountFacade.getInstance().saveAccountField(context, "TgtDatattl", arr[1],userName);
                AccountFacade.getInstance().saveAccountField(context, "TgtDatatime", String.valueOf(currentTimeSeconds()),userName);
				AccountFacade.getInstance().saveAccountField(context, "Userid", arr[2],userName);
				if (LenovoUtil.isSelfPackage(context)) {
					Account tempAccount = AccountUtils.getLastAccount(context, userName);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "Userid", arr[2], tempAccount);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "UserName", userName, tempAccount);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "IsLogon", "1", tempAccount);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "TgtData", arr[0], tempAccount);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "TgtDatattl",
							arr[1], tempAccount);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "TgtDatatime",
							String.valueOf(currentTimeSeconds()), tempAccount);
					AccountFacade.getInstance().setAccountValue(context, "LenovoUser", "LoginTime",
							String.valueOf(System.currentTimeMillis()), tempAccount);
				}
				strToken = arr[0];
			} else {
				strToken = "USS-0x0200";
			}
		}
		 return strToken;
	}

    private static String handleGetStRequest(Context context, String targetService, String userName, String appName,
			String packageName, String certFpr) {

		String strToken = null;
		String myCertFpr = certFpr;
		String myAppName = appName;
		String myPackageName = packageName;

		// Missing package name, certificate fingerprint and app name are filled from this app's or
		// the named package's PackageInfo.
		if (myPackageName == null) {
			myPackageName = context.getPackageName();
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;

		try {
			info = pm.getPackageInfo(myPackageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A package that cannot be read yields "USS-0x1000" before any server call.
			return "USS-0x1000";
		} catch(Exception e) {
			e.printStackTrace();
			return "USS-0x1000";
		}

		if ((myCertFpr == null) && (info != null)) {
			// The fingerprint is taken from the first signing certificate only.
			myCertFpr = LenovoUtil.getCertFingerprint(info.signatures[0].toByteArray());
		}

		if ((myAppName == null) && (info != null)) {
			myAppName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
		}

		AccountFacade.getInstance();
		String tgtData = AccountFacade.getCachedValue(context, "TgtData", userName);

		strToken = LenovoIdServerApi.getStCredentialByServer(context, targetService, tgtData, myPackageName, myCertFpr,
				myAppName);
		if (strToken.substring(0, 3).equalsIgnoreCase("USS")) {
			// A USS-0701 reply carries a page URL after "#", which is extended with the TGT,
			// realm, app identity, locale and library version as query parameters.
			if (strToken.startsWith("USS-0701")) {
				String url = null;
				String[] temp = strToken.split("#");
				if (temp.length > 1){
					url = temp[1];
				}
				String language = DeviceInfoUtil.getLocale(context);
				String lsfVersion = null;
				// The self package reports its own version name; any other host reports the SDK
				// version.
				if (LenovoUtil.isSelfPackage(context)) {
					lsfVersion = DeviceInfoUtil.getAppVersionName(context);
				} else {
					lsfVersion = DeviceInfoUtil.getSdkVersion();
				}

				String strUrl = url + "?"
						+ ApiRequest.buildQuery(new String[] {"ticket", tgtData,
								"realm", targetService, "style",
								"1", "app_pkg", myPackageName,"app_name", myAppName,"sign", myCertFpr, 
								"lang", language, "lsf_version", lsfVersion});
				
				// The self package returns "USS-0701" followed by the URL so its caller can open
				// the page; other hosts open WebViewActivity here.
				if (LenovoUtil.isSelfPackage(context)) {
					strToken = "USS-0701" + strUrl;
				} else {
					WebWaitFlag = true;
					WebViewActivity.setAuthListener(new AuthFinishListener());
				    // The context must be an Activity on this path; the page is launched on its UI
				    // thread while this thread polls.
				    Activity webActivity = (Activity)context;
				    webActivity.runOnUiThread(new WebViewLauncher(context, strUrl));

				    // block until the web page reports its result
				    while (WebWaitFlag) {
					    try {
							Thread.sleep(500L);
					   } catch (InterruptedException e) {
						     e.printStackTrace();
					   }
				    }
				
				    if ((WebResult != null) && (strToken.startsWith("USS-0701"))) {
					    strToken = WebResult;
				    }
				}
				
			} else if (strToken.equalsIgnoreCase("USS-0120") && !loggingOut) {
			    Logger.debug(TAG, "handleGetStRequest USS-0120 logout");
				logout(context, userName, false);
			}
		}

		return strToken;
	} 
    
	 /**
	  * Returns a service token for targetService, or a USS error code, reusing the cached token
	  * when it is still fresh.
	  */
	 public static String getServiceToken(Context context, String targetService,
			String userName, String appName, String packageName, String certFpr) {
    	
		String strToken = null;
		String strTime = null;
		String expired = null;
		String[] accounts = null;

		accounts = AccountFacade.getInstance().getLenovoAccountNames(context);
		if ((accounts == null) || (accounts.length == 0) || loggingOut) {
			return "USS-0x0202";
		}

		// When the accounts store returns null, the user's cached data is cleared before the token
		// is looked up.
		if (DbDataStorage.getAccounts(context) == null) {
        	AccountFacade.getInstance().clearUserData(context, userName);
        }
		
		strToken = AccountFacade.getInstance().loadAccountInfo(context, userName, targetService, "authtoken");

		if (strToken != null) {
			strTime = AccountFacade.getInstance().loadAccountInfo(context, userName, targetService, "authtokenTime");
			expired = AccountFacade.getInstance().loadAccountInfo(context, userName, targetService, "authtokenTtl");
			if ((strTime != null) && (expired != null)) {
				long expiredTime = Long.valueOf(strTime);
				// The token counts as expired 7200 seconds (two hours) before its ttl ends: time
				// 10000 with ttl 86400 is reused while 10000 <= now < 89200.
				long tempTime = expiredTime + Long.valueOf(expired) - 60 * 120;
				long curTime = currentTimeSeconds();
                if (curTime < expiredTime) {
                	Logger.debug(TAG, "system changed, st invalid");
                	strToken = null;                  
                } else if (curTime >= tempTime) {
					strToken = null;
				}
			} else {
				// A token without a stored time or ttl is never reused.
				strToken = null; 
			}
		}

		
		if (strToken == null) {
			
			// The TGT is renewed only when past half its life and no other renewal is running; the
			// result is not checked, since handleGetStRequest reads whatever TgtData is then
			// cached.
			if (!isTgtValid2(context, userName)) {
				if (!renewingTgt) {
					renewingTgt = true;
					renewTgtData(context, userName);
				}
			}

			strToken = handleGetStRequest(context, targetService, userName, appName, packageName, certFpr);

			if (!LenovoUtil.startsWithUss(strToken)) {
				// A success reply is "token:ttl" or "token:ttl:tgt:tgtTtl"; for example
				// "S1:86400:T2:172800" caches S1 with ttl 86400, replaces TgtData with T2 and
				// returns S1.
				String arr[] = strToken.split(":");
				AccountFacade.getInstance().saveAccountInfo(context, userName, targetService, arr[0], arr[1], String.valueOf(currentTimeSeconds()));
				if (arr.length == 4) {
					AccountFacade.getInstance().saveAccountField(context, "TgtData", arr[2],userName);
					AccountFacade.getInstance().saveAccountField(context, "TgtDatattl", arr[3],userName);
					AccountFacade.getInstance().saveAccountField(context, "TgtDatatime", String.valueOf(currentTimeSeconds()),userName);
				}
				strToken = arr[0];
			}
		}
		
        return strToken;
	}
    
	/**
	 * Same flow as getServiceToken but never reuses a cached token, and lets handleGetStRequest
	 * derive the app name and fingerprint from packageName.
	 */
	public static String getServiceTokenByName(Context context, String targetService,
			String userName, String packageName) {

		String strToken = null;
		String[] accounts = null;

		accounts = AccountFacade.getInstance().getLenovoAccountNames(context);
		if ((accounts == null) || (accounts.length == 0) || loggingOut) {
			return "USS-0x0202";
		}

		if (DbDataStorage.getAccounts(context) == null) {
        	AccountFacade.getInstance().clearUserData(context, userName);
        }
		
		if (!isTgtValid2(context, userName)) {
			if (!renewingTgt) {
				renewingTgt = true;
				renewTgtData(context, userName);
			}
		}
		
		strToken = handleGetStRequest(context, targetService, userName, null, packageName, null);
		
		if (!LenovoUtil.startsWithUss(strToken)) {
			String arr[] = strToken.split(":");
			AccountFacade.getInstance().saveAccountInfo(context, userName, targetService, arr[0], arr[1], String.valueOf(currentTimeSeconds()));
			if (arr.length == 4) {
				AccountFacade.getInstance().saveAccountField(context, "TgtData", arr[2],userName);
				AccountFacade.getInstance().saveAccountField(context, "TgtDatattl", arr[3],userName);
				AccountFacade.getInstance().saveAccountField(context, "TgtDatatime",  String.valueOf(currentTimeSeconds()),userName);
			}
			strToken = arr[0];
		}
		
        return strToken;
	}
    
	public static synchronized int logout(Context context, String username,
			boolean isMulti) {
		
		loggingOut = true;
		
		// The TGT is read before clearAccountData removes it, because the server logout below
		// needs it.
		String tempDataTGT = AccountFacade.getInstance().getCachedValue(context, "TgtData", username);
        
		clearAccountData(context, username);
		
		String lastAccount;
		if (LenovoUtil.isSelfPackage(context)) {
			lastAccount = SsoAuthHelper.getAccountName(context);
		} else {
		    lastAccount = NormalSingleUserAuth.getStoredAccount(context);
		}

		// A different last-used account is cleared as well, so neither name keeps stored data.
		if ((lastAccount != null) && !(lastAccount.equals(username))) {
			clearAccountData(context, lastAccount);
		}
		
		Logger.debug(TAG, " curAccountName" + lastAccount);
		Logger.debug(TAG, " username" + username);
		
			Logger.debug(TAG, " logout case 1" + context.getPackageName());
			// The server logout runs for every package, after local data is gone.
			LenovoIdServerApi.logout(context, tempDataTGT);
			if (LenovoUtil.isSelfPackage(context)) {
				Logger.debug(TAG, " logout broadcast");
				sendLoginStatusBroadcast(context, 1);
				// With isMulti set, the notification is cancelled and a broadcast restricted to
				// this package asks SDK activities to close.
				if (isMulti) {
				NotificationManager nm = (NotificationManager)context
					.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(12345678);
				
				Intent intent = new Intent();
				String _pn = context.getPackageName();
				if (_pn != null) {
					intent.setPackage(_pn);
				}
				intent.setAction("CLOSE_SDK_ALL_ACTIVITIES");
				context.sendBroadcast(intent);
				}
			}
			// An Activity context runs UserAuthTask on its UI thread; any other context notifies
			// UserAuthManager directly.
			if (context instanceof Activity) {
				try {
					Activity act = (Activity) context;
					act.runOnUiThread(new UserAuthTask(context));
				} catch (Exception e) {
					Logger.debug(TAG, e.toString());
				}
			} else {
				UserAuthManager.getInstance().notifyLogout();
			}
		
		return 0;
	}
	
	private static void sendLoginStatusBroadcast(Context context, int status) {
		// The status extra is sent as a string: callers in this class send 2 after login and 1
		// after logout.
		Intent intent = new Intent("android.intent.action.LENOVOUSER_STATUS");
		intent.putExtra("status", String.valueOf(status));
		context.sendBroadcast(intent);
	}

	private static void clearAccountData(Context context, String account) {

		AccountFacade.getInstance().removeUserData(context, account);

		// Only the self package removes the AccountManager account; the first name matching
		// case-insensitively is removed, and errors are printed instead of thrown.
		if (LenovoUtil.isSelfPackage(context)) {
			try {
				Account[] arrayAccount = AccountManager.get(context).getAccountsByType("com.lenovo.lsf.account");
				for (Account acnt : arrayAccount) {
					if (acnt.name.equalsIgnoreCase(account)) {
						try {
							AccountManager am =
								       (AccountManager)AccountManager.get(context);
							if (acnt != null) { 
								
								am.removeAccount(acnt, new LogoutCallback(), null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		if (LenovoUtil.isPushEngineInstalled(context) || LenovoUtil.isPushSettingInstalled(context)) {
				final String WHERE_USERDATA = "(" + "sid"
				        + "=\"" + "LenovoUser" + "\")";
            context.getContentResolver().delete(userDataUri, WHERE_USERDATA, null);
		}
		// Resetting here means loggingOut is already false again after logout's first call to this
		// method.
		loggingOut = false;
	}
	
	public static void saveAccountData(Context context, String accountType, String userID, String userName, String passwd, String tgt, String tgttime) {

		// The self package adds the account directly with the password, which may be null on token
		// and third-party logins.
		if (LenovoUtil.isSelfPackage(context)) {
			try {
				AccountManager am = AccountManager.get(context);
			    Account account = new Account(userName, "com.lenovo.lsf.account");
			    am.addAccountExplicitly(account, passwd, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
		    // Other hosts in a mainland China configuration ask the authenticator to add the
		    // account, with the user fields in the options bundle and accountType passed as the
		    // auth token type.
		    if (AppConfig.isMainlandChina(context)) {
			    AccountManager am = AccountManager.get(context);
			    Bundle bundle = new Bundle();
       			bundle.putString("source", DeviceInfoUtil.getUserAgent(context));
       			bundle.putString("userId", userID);
			    bundle.putString("username", userName);
			    bundle.putString("password", passwd);
			    bundle.putString("tgtData", tgt);
			    bundle.putString("tgtExpiredTime", tgttime);

			    // With an Activity, AccountManager can start the authenticator's screens from it;
			    // otherwise no activity is given.
			    if ((context instanceof Activity)) {
                    am.addAccount("com.lenovo.lsf.account", accountType, null, bundle, 
                    		(Activity) context, null, null);
			    } else {
                    am.addAccount("com.lenovo.lsf.account", accountType, null, bundle, null, null, null);
			    }
		    } else {
		        AccountFacade.hasUserData(context, userName); // the in-app path keeps the account in accounts.db
		    }
		}
	}

	public static ThirdPartyInfo getAccountInfo(Context context, String name) {
		 // Passes the name straight to the server's app-key lookup and returns its result
		 // unchanged.
		 return LenovoIdServerApi.getAppKey(context, name);
	}
}
