/*
 * Process-wide facade over account storage. Most methods pass straight through to DBDataStorage or
 * SharedPreferenceDataStorage, while a few choose between those stores and the platform
 * AccountManager. getAccounts reads accounts of type com.lenovo.lsf.account from AccountManager
 * when LenovoUtil.isSelfPackage or isLenovoAccountInstalled is true, and otherwise reads from the
 * database. Keyed values for the LenovoUser service go through UserAuthHelper under a
 * "service#key" name, while other services go to shared preferences. The history lists merge
 * stored history with email- or phone-shaped names of other device accounts.
 */
package com.lenovo.lsf.lenovoid.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.userauth.UserAuthHelper;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;

import java.util.ArrayList;
import java.util.List;

public class DataCache {
	/**
	 * Created lazily on the first getInstance call; the synchronized static method keeps two
	 * threads from each building an instance.
	 */
	private static DataCache instance = null;
	
	public synchronized static DataCache getInstance() {
		if(instance == null) {
			instance = new DataCache();
		}
		return instance;
	}
	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private DataCache() {
		
	}
	public void setUserId(Context context, String key,
			String value) {
		DBDataStorage.setUserId(context, key, value);
	}

	public String getUserId(Context context, String token) {
		return DBDataStorage.getUserId(context, token);
	}

	public void setLocation(Context context, String key,
			String value) {
		DBDataStorage.setLocation(context, key, value);
	}

	public String getLocation(Context context, String token) {
		return DBDataStorage.getLocation(context, token);
	}
	

	public boolean addAccount(Context context, String username) {
		return DBDataStorage.addAccount(context, username);
	}


	public void removeAccount(Context context, String username) {
		DBDataStorage.removeAccount(context, username);
	}


	public void removeAuthTokenByAccount(Context context, String username) {
		DBDataStorage.removeAuthTokenByAccount(context, username);
	}


	public boolean setAuthToken(Context context, String username,
			String authTokenType, String authToken, String ttl,
			String time) {
		return DBDataStorage.setAuthToken(context, username, authTokenType, authToken, ttl,
                time);
	}


	public boolean setSsoAuthToken(Context context, String username,
			String authTokenType, String authToken, String ttl,
			String time) {
		return DBDataStorage.setSsoAuthToken(context, username, authTokenType, authToken, ttl, time);
	}


	public String getAuthTokenByColumName(Context context,
			String username, String authTokenType, String name) {
		return DBDataStorage.getAuthTokenByColumName(context, username, authTokenType, name);
	}


	public String getSsoAuthTokenByColumName(Context context,
			String username, String authTokenType, String name) {
		return DBDataStorage.getSsoAuthTokenByColumName(context, username, authTokenType, name);
	}


	public void deleteAuthToken(Context context, String token,
			boolean sso) {
		DBDataStorage.deleteAuthToken(context, token, sso);
	}


	public void deleteSsoAuthToken(Context context, Account account) {
		DBDataStorage.deleteSsoAuthToken(context, account);
	}


	public String[] getAccounts(Context context) {
		String[] accountNames = null;
		if ((LenovoUtil.isSelfPackage(context)) || (LenovoUtil.isLenovoAccountInstalled(context))) {
			AccountManager accountManager = AccountManager.get(context);
			Account[] lenovoAccounts = accountManager
					.getAccountsByType("com.lenovo.lsf.account");
			// If there are no accounts of that type, the method returns null rather than an empty
			// array.
			if ((lenovoAccounts != null) && (lenovoAccounts.length > 0)){
				accountNames = new String[lenovoAccounts.length];
				int i = 0;
				for (Account account : lenovoAccounts){
					accountNames[(i++)] = account.name;
				}
			}
		} else {
            accountNames = DBDataStorage.getAccounts(context);
		}
		return accountNames;
	}


	public void setUserData(Context context, String key,
			String value, String accountName) {
		DBDataStorage.setUserData(context, key, value, accountName);
	}


	public String getUserData(Context context, String key,
			String accountName) {
		String str = null;
		// In this branch the account-backed value wins, and the database is read only when that
		// value is null or has zero length.
		if (LenovoUtil.isSelfPackage(context)){
			Account account = UserAuthHelper.getAccountByName(context, accountName);
			str = getValue(context, "LenovoUser", key, account);
			if (TextUtils.isEmpty(str)) {
				str = DBDataStorage.getUserData(context, key,
						accountName);
			}
		} else {
			str = DBDataStorage.getUserData(context, key,
					accountName);
		}
		return str;
	}


	public void setCommenData(Context context, String key,
			String value) {
		DBDataStorage.setCommenData(context, key, value);
	}


	public String getCommenData(Context context, String key) {
		return DBDataStorage.getCommenData(context, key);
	}


	public boolean getFristFlag(Context context){
		return SharedPreferenceDataStorage.getFristFlag(context);
	}
	public void clearFlag(Context context){
		SharedPreferenceDataStorage.clearFlag(context);
	}
	public boolean hasPermission(Context context,String pkg, Account account) {
		return SharedPreferenceDataStorage.hasPermission(context, pkg, account);
	}
	public void setPermission(Context context,String pkg, Account account){
		SharedPreferenceDataStorage.setPermission(context, pkg, account);
	}
	public boolean delAllStValue(Context context,Account account){
		return SharedPreferenceDataStorage.delAllStValue(context);
	}
	public String getUserDataSid(Context context, String serviceid,
                                 String key, Account account){
		return SharedPreferenceDataStorage.getUserDataSid(context, serviceid, key, account);
	}
	public void setAccessToken(Context context,String accessToken){
		SharedPreferenceDataStorage.setAccessToken(context, accessToken);
	}
	public String getAccessToken(Context context) {
		return SharedPreferenceDataStorage.getAccessToken(context);
	}
	public void setAccessExpiresTime(Context context,Long accessExpiresTime){
		SharedPreferenceDataStorage.setAccessExpiresTime(context,accessExpiresTime);
	}
	public Long getAccessExpiresTime(Context context) {
		return SharedPreferenceDataStorage.getAccessExpiresTime(context);
	}
	public String getLdsValue(Context context, String key){
		return SharedPreferenceDataStorage.getLdsValue(context, key);
	}
	public boolean setLdsValue(Context context, String key, String value){
		return SharedPreferenceDataStorage.setLdsValue(context, key, value);
	}
	public boolean delLdsAllValues(Context context){
		return SharedPreferenceDataStorage.delLdsAllValues(context);
	}
	public String getValue(Context context, String serviceid,
                           String key, Account account){
		String v=null;
		try {
			if("LenovoUser".equals(serviceid)){
				// Any key containing "st" anywhere, not just at the start, takes this path; for
				// example, "first" and "st1" both match.
				if(key.indexOf("st")>=0){
					v = UserAuthHelper.getUserData(context, serviceid+"#"+key, account);
					//st值以"#"分隔，只取第一段
					if(v!=null){
						// Only the part before the first '#' is returned; a stored "abc#123"
						// yields "abc", and a value without '#' comes back whole. When the read
						// returns null, control falls through to the general read below.
						String[] vs = v.split("#");
						return vs[0];
					}
				}
				v = UserAuthHelper.getUserData(context, serviceid+"#"+key, account);
			}else{
				String accountname = null;
				if(account!=null){
					accountname = account.name;
				}
				// The key argument selects the entry for this lookup.
				v = SharedPreferenceDataStorage.getUserDataSid(context, serviceid, key, account);
			}
		} catch (Exception e) {
			// Any exception is logged and turned into a null result; this includes the
			// NullPointerException from key.indexOf when the key is null.
			e.printStackTrace();
			v = null;
		}
		return v;
	}
	public boolean setValue(Context context, String serviceid,
                            String key, String value, Account account){
		boolean success = false;
		try {
			if("LenovoUser".equals(serviceid)){
				// For LenovoUser the value is always written through UserAuthHelper first. The
				// extra preference write happens only for keys containing "st" or exactly equal to
				// "Userid", and other keys report success without touching preferences.
				UserAuthHelper.setUserData(context, serviceid+"#"+key, value, account);
				if(key.indexOf("st")>=0){
					success = SharedPreferenceDataStorage.setStValue(context, serviceid, key, value, account);
				}else if("Userid".equals(key)){
					success = SharedPreferenceDataStorage.setUserIdValue(context, serviceid, key, value, account);
				}else{
					success = true;
				}
			}else{
				success = SharedPreferenceDataStorage.setUserDataValue(context, serviceid, key, value, account);
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a call throws, success keeps its earlier value (false), because it is assigned only
		// after a call returns.
		return success;
	}
	public boolean delValue(Context context, String serviceid,
                            String key,  Account account){
		boolean success = false;
		try {
			// The value is read first, so a missing value makes the method return false without
			// any write.
			String v=getValue(context, serviceid, key, account);
			if(v!=null){
				if("LenovoUser".equals(serviceid)){
					UserAuthHelper.setUserData(context, serviceid+"#"+key, account!=null?account.name:null, account);
					success = true;
				}else{
					// For other services, the result is whatever the preference delete reports.
					success = SharedPreferenceDataStorage.delUserDataSid(context, serviceid, key, account);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	

	
	public void addHistory(Context context,String account){
		// A null context or an empty account name is ignored without error.
		if((context==null)||(TextUtils.isEmpty(account))){
			return;
		}
        DBDataStorage.addHistory(context,account);
	}

	public String[] getHistories(Context context){
		if (context == null) {
			return null;
		}
		
		// Names are appended to this list, so DBDataStorage must return a non-null, modifiable
		// list.
		List<String> tmphistories = DBDataStorage.getHistories(context);
		
		AccountManager mAccountManager = AccountManager.get(context);
		// getAccounts() with no type returns accounts of every type, hence the Lenovo-type filter
		// below.
		Account[] accounts = mAccountManager.getAccounts();
		if(accounts != null && accounts.length>0){
			for(Account account:accounts){
				String type = account.type;
				if("com.lenovo.lsf.account".equals(type)){
					continue;
				}
				String name = account.name;
				if(TextUtils.isEmpty(name)){
					continue;
				}
				// This check also sees names added earlier in the loop, so one name held by
				// accounts of two different types is added once.
				if(tmphistories.contains(name)){
					continue;
				}
				
				// Only names the validator accepts as an email or a phone number are kept; all
				// other names are dropped.
				if(AccountNameValidator.isEmail(name)){
					tmphistories.add(name);
				}else if(AccountNameValidator.isPhone(name)){
					tmphistories.add(name);
				}
			}
		}
		// The order is stored history first, then qualifying device names in the order
		// AccountManager returned them.
		String[] historieslist = new String[tmphistories.size()];
		return tmphistories.toArray(historieslist);
	}
	
	/**
	 * 非lenovo的账户
	 * @param context
	 * @return
	 */
	public String[] getNonLenovoAccount(Context context){
		if (context == null) {
			return null;
		}
		
		// Here the history is used only to exclude names; it is never part of the result.
		List<String> tmphistories = DBDataStorage.getHistories(context);
		
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccounts();
		
		List<String> nonlenovoaccountslist = new ArrayList<String>();
		if(accounts != null && accounts.length>0){
			for(Account account:accounts){
				String type = account.type;
				if("com.lenovo.lsf.account".equals(type)){
					continue;
				}
				String name = account.name;
				if(TextUtils.isEmpty(name)){
					continue;
				}
				if(tmphistories.contains(name)){
					continue;
				}
				
				// A separate duplicate check is needed because this result list is not the history
				// list.
				if(nonlenovoaccountslist.contains(name)){
					continue;
				}
				
				if(AccountNameValidator.isEmail(name)){
					nonlenovoaccountslist.add(name);
				}else if(AccountNameValidator.isPhone(name)){
					nonlenovoaccountslist.add(name);
				}
			}
		}
		// Returns an empty array when nothing qualifies; null is returned only for a null context.
		String[] nonlenovoaccounts = new String[nonlenovoaccountslist.size()];
		return nonlenovoaccountslist.toArray(nonlenovoaccounts);
	}
	
}
