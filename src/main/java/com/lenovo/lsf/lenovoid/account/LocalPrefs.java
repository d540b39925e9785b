/*
 * Helpers over four app-private SharedPreferences files: "userdata", "userid", "StNameCache" and
 * "ldsCache". Entries in the user data files use the key userId#name, with #accountName added when
 * the account and its name are non-null. A read therefore needs the same account to find a value
 * that was written with it. Writes use commit, and its boolean is returned. Any exception is
 * printed and turned into false or null, so callers never see a throw.
 */
package com.lenovo.lsf.lenovoid.account;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class LocalPrefs {
	private static Bundle bundle = new Bundle();

	public static boolean putUserData(Context context, String userId, String name, String value, Account account) {
		boolean result = false;
		try {
			SharedPreferences userdata = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
			Editor editor = userdata.edit();
			if (account != null && account.name != null) {
				// For userId "Game", name "token" and account "bob", the key is "Game#token#bob";
				// without an account name it is "Game#token".
				editor.putString(userId + "#" + name + "#" + account.name, value);
			} else {
				editor.putString(userId + "#" + name, value);
			}
			
			result = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean putUserIdData(Context context, String userId, String name, String value, Account account) {
		boolean result = false;
		try {
			// Uses the same key scheme as putUserData, but writes to the separate "userid" file.
			SharedPreferences userdata = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
			Editor editor = userdata.edit();
			if (account != null && account.name != null) {
				editor.putString(userId + "#" + name + "#" + account.name, value);
			} else {
				editor.putString(userId + "#" + name, value);
			}
			result = editor.commit();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean cacheStName(Context context, String userId, String key) {
		boolean result = false;
		try {
			// Stores the composite key as its own value. The commit result is ignored, so this
			// returns true even when it skips the write; only an exception gives false.
			if (key.indexOf("st") >= 0) {
				SharedPreferences nameData = context.getSharedPreferences("StNameCache", Context.MODE_PRIVATE);
				Editor editor = nameData.edit();
				editor.putString(userId + "#" + key, userId + "#" + key);
				editor.commit();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getUserData(Context context, String userId, String name, Account account) {
		String result = null;
		
		try {
			SharedPreferences userdata = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
			String key = null;
			if (account != null && account.name != null) {
				key = userId + "#" + name + "#" + account.name;
			} else {
				key = userId + "#" + name;
			}
			
			// A missing key gives null rather than a default.
			if (userdata.contains(key)) {
				result = userdata.getString(key, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String getLdsCache(Context context, String name) {
		String result = null;
		
		try {
			SharedPreferences cache = context.getSharedPreferences("ldsCache", Context.MODE_PRIVATE);
			if (cache.contains(name)) {
				result = cache.getString(name, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static boolean putLdsCache(Context context, String loginName, String stData) {
		boolean result = false;
		try {
			SharedPreferences cache = context.getSharedPreferences("ldsCache", Context.MODE_PRIVATE);
			Editor editor = cache.edit();
			// Keys in this file are the raw login name, with no prefix.
			editor.putString(loginName, stData);
			result = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean clearLdsCache(Context context) {
		boolean result = true;
		
		try {
			SharedPreferences cache = context.getSharedPreferences("ldsCache", Context.MODE_PRIVATE);
			Editor editor = cache.edit();
			
			// Each existing key is removed through one editor and committed once. An empty file
			// returns true without any commit.
			Map<String, ?> value = cache.getAll();
			if (value != null && !value.isEmpty()) {
				Set<?> entry = value.entrySet();
				for (Iterator<?> iter = entry.iterator(); iter.hasNext();) {
					Entry<?, ?> keyValue = (Entry<?, ?>) iter.next();
					editor.remove(keyValue.getKey().toString());
				}
				result = editor.commit();
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

}
