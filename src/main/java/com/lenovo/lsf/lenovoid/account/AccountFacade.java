/*
 * Static gateway to account storage that sends each request to DbDataStorage, LocalPrefs,
 * AccountUtils or the Android AccountManager. Values whose data source is "LenovoUser" go into the
 * account store under the key "LenovoUser#name". Any other data source goes to the LocalPrefs
 * "userdata" file. getCachedValue reads the account store first, but only when the app is its own
 * package, and falls back to DbDataStorage. The name-listing methods merge DbDataStorage history
 * with device accounts that pass the user-name or e-mail check.
 */
package com.lenovo.lsf.lenovoid.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.userauth.AccountUtils;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;

import java.util.ArrayList;
import java.util.List;

public final class AccountFacade {
	/**
	 * Created lazily under the synchronized getInstance. Every other member is static, so the
	 * instance carries no state.
	 */
	private static AccountFacade instance = null;

	public static synchronized AccountFacade getInstance() {
		if (instance == null) {
			instance = new AccountFacade();
		}
		return instance;
	}

	//保存用户数据
	public static void saveUserData(Context context, String key, String value) {
		// Calls DbDataStorage.saveUserId, and loadUserData reads the same key back through
		// getUserId.
		DbDataStorage.saveUserId(context, key, value);

	}

	//取用户数据
	public static String loadUserData(Context context, String key) {
		return DbDataStorage.getUserId(context, key);
	}

	public static void saveSecureData(Context context, String key, String value) {
		// Paired with loadSecureData, which reads the same key through DbDataStorage.getLocation.
		DbDataStorage.saveLocation(context, key, value);
	}

	public static String loadSecureData(Context context, String key) {
		return DbDataStorage.getLocation(context, key);
	}



	
	public static boolean hasUserData(Context context, String key) {

		// The boolean returned is whatever DbDataStorage.addAccount reports for this key.
		return DbDataStorage.addAccount(context, key);
	}

	
	public static void storeCachedValue(Context context, String key,String value){
		DbDataStorage.saveMeta(context, key, value);

	}
	
	
	public static void clearUserData(Context context, String key) {
		DbDataStorage.deleteAuthToken2(context, key);

	}

	//保存账户信息
	public static boolean saveAccountInfo(Context context, String dataSource, String serverType, String userId, String key, String jsonDaterials) {
		
		// loadAccountInfo reads the value back with getAuthToken. loadSecureAccountInfo uses
		// getSsoAuthToken with the same arguments.
		return DbDataStorage.setAuthToken(context, dataSource, serverType, userId, key, jsonDaterials);
	}

	//获取保存的账户信息
	public static String loadAccountInfo(Context context, String dataSource, String key, String userid) {
		return DbDataStorage.getAuthToken(context, dataSource, key, userid);

	}
	
	public static String loadSecureAccountInfo(Context context, String dataSource, String key, String userid) {
		return DbDataStorage.getSsoAuthToken(context, dataSource, key, userid);
	}



	public static String readLdsCache(Context context, String userId) {
		// These three Lds methods go to the LocalPrefs "ldsCache" file, keyed by the user id.
		return LocalPrefs.getLdsCache(context, userId);
	}

	public static boolean writeLdsCache(Context context, String userId, String token) {
		return LocalPrefs.putLdsCache(context, userId, token);
	}

	public static boolean clearLdsCache(Context context) {
		return LocalPrefs.clearLdsCache(context);
	}

	//保存账户字段
	public static void saveAccountField(Context context, String dataSource, String dataName, String value) {
		DbDataStorage.setUserData(context, dataSource, dataName, value);
	}
	
	
	//获取UserData
	public static String  getCachedValue(Context context, String dataName,
			String dataSource) {
		String result = null;
		// In the app's own package, the account store is tried first, using the last account for
		// dataSource. A null or empty result falls through to DbDataStorage.
		if(LenovoUtil.isSelfPackage(context)){
			// The source is fixed to "LenovoUser" here, so the dataSource argument only picks
			// which account is read.
			result = getAccountValue(context, "LenovoUser", dataName, AccountUtils.getLastAccount(context,dataSource));
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		}
		// Note the argument order: getUserData takes dataName before dataSource.
		result =  DbDataStorage.getUserData(context, dataName, dataSource);
		return result;
	}
	
	
	public static void removeUserData(Context context, String key) {
		DbDataStorage.removeAccount(context, key);
	}



	public static String[] getLenovoAccountNames(Context context) {
		String[] accountNames = null;
    	//本应用包或已装联想账号时读取系统账户
    	if (LenovoUtil.isSelfPackage(context) || LenovoUtil.isLenovoAccountInstalled(context)) {
    		// When no account of this type exists, accountNames stays null and null is returned,
    		// not an empty array.
    		Account[] accounts = AccountManager.get(context).getAccountsByType("com.lenovo.lsf.account");
    		if(accounts != null && accounts.length > 0)
    		{
    			accountNames = new String[accounts.length];
    			int i = 0;
    			for (Account account: accounts) {
    				accountNames[i++] = account.name;
    			}
    		}
    	} else {
    		// Without the system account path, the names come from DbDataStorage.getAccounts.
    		accountNames = DbDataStorage.getAccounts(context);
		}
    	
    	return accountNames;
	}


	//设置缓存数据
	public static boolean setAccountValue(Context context, String dataSource, String dataName, String value, Account account) {

		try {
			if ("LenovoUser".equals(dataSource))
				{
				  	// The account-store write happens before the branch, so the return value
				  	// reflects only the LocalPrefs step that follows; any exception returns false.
				  	AccountUtils.setUserData2(context, dataSource+"#"+dataName, value, account);
					// This is a substring match, so any dataName containing "st" (for example
					// "status") takes this branch, and it is tested before "Userid".
					if (dataName.indexOf("st") >= 0) {
						return LocalPrefs.cacheStName(context, dataSource, dataName);
					} else if ("Userid".equals(dataName)) {
						return LocalPrefs.putUserIdData(context, dataSource, dataName, value, account);
					} else {
						return true;
					}
				}
			else
				return LocalPrefs.putUserData(context, dataSource, dataName, value, account);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	
	//获取缓存数据
	public static String getAccountValue(Context context, String dataSource, String dataName, Account account) {
		String token = null;

		try {
			if ("LenovoUser".equals(dataSource)) {
				// For names containing "st", only the text before the first "#" is returned; a
				// stored "abc#123" yields "abc". A null value falls through to a plain read of the
				// same key.
				if (dataName.indexOf("st") >= 0) {
					token = AccountUtils.getUserData2(context, 
							dataSource+"#"+dataName, account);
					if (token != null) {
						String[] tokenA = token.split("#");
						return tokenA[0];
					}
				}
				token = AccountUtils.getUserData2(context, dataSource+"#"+dataName, account);
			} else {
				// The dataName is passed as given, matching the key used by putUserData.
				token = LocalPrefs.getUserData(context, dataSource, dataName, account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return token;
	}

	
	public static void clearAccountEntry(Context context, String key) {
		// A null context or an empty key is silently ignored and nothing is written to
		// DbDataStorage.saveHistory.
		if (context != null && !TextUtils.isEmpty(key)) {
			DbDataStorage.saveHistory(context,key);
		}
	}

	//得到账户名
	public static String[] getAccountNames(Context context) {
		if (context == null) {
			return null;
		} 
		
		// Result order is the history names first, then device accounts in AccountManager order.
		List<String> nameList = DbDataStorage.getHistory(context);
		
		Account[] accounts = AccountManager.get(context).getAccounts();
	    if (accounts != null && accounts.length > 0) {
	    	for (Account account: accounts) {
	    		if ("com.lenovo.lsf.account".equals(account.type)) {
	    			continue;
	    		}
	    		String name = account.name;
				// Added names go into nameList itself, so a name seen twice across device accounts
				// is appended only once.
				if (!TextUtils.isEmpty(name) 
						&& !nameList.contains(name)) {
    				if (AccountNameValidator.isValidUserName(name)) {
    					nameList.add(name);
    				}else if(AccountNameValidator.isEmail(name)){
    					nameList.add(name);
    				}
				}
			}
	    }
	    return nameList.toArray(new String[nameList.size()]);
	}

	//得到不在历史记录中的账户名
	public static String[] getUniqueAccountNames(Context context) {
		if (context == null) {
			return null;
		}

		List<String> nameList = DbDataStorage.getHistory(context);

		Account[] accounts = AccountManager.get(context).getAccounts();
		List<String> otherAccounts = new ArrayList<String>();
		if (accounts != null && accounts.length > 0) {
			for (Account account : accounts) {
				// Lenovo-type accounts are skipped in both listing methods.
				if ("com.lenovo.lsf.account".equals(account.type)) {
					continue;
				}
				String name = account.name;
				if (!TextUtils.isEmpty(name) && !nameList.contains(name)
						&& !otherAccounts.contains(name)) {
					if (AccountNameValidator.isValidUserName(name)) {
						otherAccounts.add(name);
					} else if (AccountNameValidator.isEmail(name)) {
						otherAccounts.add(name);
					}
				}
			}
		}
		return otherAccounts.toArray(new String[otherAccounts.size()]);
	}


	private AccountFacade() {
	}
}
