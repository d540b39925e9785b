/*
 * Persists small login-related values in several Android SharedPreferences files through static
 * helpers, each opening its file from the passed Context, editing or reading it, and committing
 * synchronously. User data and user ids are keyed by sid and username joined with '#', with the
 * account name appended when an account with a name is given. ST entries, LDS cache entries, a
 * token with its expiry time, a first-run flag and a per-account permission list each live in
 * their own file. Each helper catches any exception, so callers see failure only as false, null,
 * an empty string or zero. The permission methods share the static bundle.
 */
package com.lenovo.lsf.lenovoid.data;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public class SharedPreferenceDataStorage {

    /**
     * The class offers only static helpers, and the private constructor keeps it from being
     * instantiated.
     */
    private SharedPreferenceDataStorage() {
    }

    private static final String PREFERENCE_NAME_ST = "StNameCache";
    private static final String PREF_WEIBO_NAME = "weibo";
    /**
     * Maps account name to its permission list string for the life of the process; only
     * setPermission writes it, and the shown code never clears it.
     */
    private static Bundle bundle = new Bundle();


    /**
     * Removes every key in the "frist_flag" file, so getFristFlag reads false afterwards; the
     * commit result is ignored.
     */
    public static void clearFlag(Context context) {

        try {
            SharedPreferences sp = context.getSharedPreferences("frist_flag", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getFristFlag(Context context) {
        // Stays false both when frist_quick_login is absent and when opening the file throws,
        // since the catch is empty.
        boolean isFristFlag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("frist_flag", 0);
            isFristFlag = sp.getBoolean("frist_quick_login", false);
        } catch (Exception e) {
        }
        return isFristFlag;
    }

    /**
     * @param context  the context
     * @param sid      the sid
     * @param username the username
     * @param account  Account data
     */
    public static boolean delUserDataSid(Context context, String sid, String username, Account account) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("userdata", 0);
            SharedPreferences.Editor editor = sp.edit();
            String key = null;
            // The key must match the one setUserDataValue built: sid s1, user alice and account
            // acct1 give s1#alice#acct1, and without an account just s1#alice.
            if (account != null) {
                key = sid + "#" + username + "#" + account.name;
            } else {
                key = sid + "#" + username;
            }
            editor.remove(key);
            // Returns commit's result; removing a key that is not there still commits.
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Clears the whole ST file that setStValue fills, returning commit's result, or false if
     * opening the file throws.
     */
    public static boolean delAllStValue(Context context) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_ST,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * @param context  the context
     * @param sid      the sid
     * @param username the username
     * @param account  Account data
     */
    public static String getUserDataSid(Context context, String sid, String username, Account account) {
        String value = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("userdata", 0);
            String key;
            // A named account selects the three-part key; a null account or a null name falls back
            // to sid#username, so the two forms are separate entries.
            if (account != null && account.name != null) {
                key = sid + "#" + username + "#" + account.name;
            } else {
                key = sid + "#" + username;
            }
            // Checking contains first means an absent key yields null rather than any default.
            if (sp.contains(key)) {
                value = (String) sp.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param context  the context
     * @param sid      the sid
     * @param username the username
     * @param value    user data
     * @param account  Account data
     */
    public static boolean setUserDataValue(Context context, String sid, String username, String value, Account account) {
        boolean ret = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("userdata", 0);
            SharedPreferences.Editor editor = sp.edit();
            // Overwrites any earlier value under the same key; in Android's editor, putString with
            // a null value removes the key instead.
            if (account != null && account.name != null) {
                editor.putString(sid + "#" + username + "#" + account.name, value);
            } else {
                editor.putString(sid + "#" + username, value);
            }
            ret = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * user id interface
     *
     * @param context  the context
     * @param sid      the sid
     * @param username the username
     * @param value    user id
     * @param account  Account data
     */
    public static boolean setUserIdValue(Context context, String sid, String username, String value, Account account) {
        boolean ret = false;
        try {
            // Uses the same key scheme as setUserDataValue but a separate "userid" file, so an id
            // and user data under one key never collide.
            SharedPreferences sp = context.getSharedPreferences("userid", 0);
            SharedPreferences.Editor editor = sp.edit();
            if (account != null && account.name != null) {
                editor.putString(sid + "#" + username + "#" + account.name, value);
            } else {
                editor.putString(sid + "#" + username, value);
            }
            ret = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param context  the context
     * @param sid      the sid
     * @param username the username
     * @param value    st value
     * @param account  Account data
     */
    public static boolean setStValue(Context context, String sid, String username, String value, Account account) {
        boolean ret = false;
        try {
            // Only usernames containing "st" anywhere are stored; for others nothing is written,
            // yet the method still returns true.
            if (username.indexOf("st") >= 0) {
                SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_ST,
                        context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                String key = null;
                if (account != null) {
                    // The entry stores the key as its own value: sid s1 and username stuser give
                    // s1#stuser mapped to s1#stuser.
                    key = sid + "#" + username;
                    editor.putString(key, key);
                } else {
                    key = sid + "#" + username;
                    editor.putString(key, key);
                }
                editor.commit();
            }
            // ret reflects only that no exception was thrown, not the result of commit.
            ret = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setAccessToken(Context context, String txt) {
        try {
            // Writes with mode 0, which is MODE_PRIVATE, into the file named by PREF_WEIBO_NAME.
            SharedPreferences pref = context.getSharedPreferences(PREF_WEIBO_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("token", txt);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAccessToken(Context context) {
        String tokenString = "";
        try {
            // Opening with MODE_MULTI_PROCESS makes Android reload the file if another process
            // changed it; an absent token or an exception leaves the empty string.
            SharedPreferences pref = context
                    .getSharedPreferences(
                            PREF_WEIBO_NAME,
                            Context.MODE_MULTI_PROCESS);
            tokenString = pref.getString("token", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenString;
    }

    public static void setAccessExpiresTime(Context context, Long time) {
        try {
            SharedPreferences pref = context.getSharedPreferences(
                    PREF_WEIBO_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            // A null time fails when unboxed for putLong; the exception is caught and nothing is
            // stored.
            editor.putLong("expiresTime", time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Long getAccessExpiresTime(Context context) {
        Long time = 0l;
        try {
            SharedPreferences pref = context
                    .getSharedPreferences(
                            PREF_WEIBO_NAME,
                            Context.MODE_MULTI_PROCESS);
            // Zero means either no expiry time was stored or the read failed.
            time = pref.getLong("expiresTime", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    public static String getLdsValue(Context context, String key) {
        String value = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("ldsCache", 0);
            // Returns null for an absent key or any failure, and a stored value otherwise.
            if (sp.contains(key)) {
                value = (String) sp.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean setLdsValue(Context context, String key, String value) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("ldsCache", 0);
            SharedPreferences.Editor editor = sp.edit();
            // Stores under the caller's key unchanged, so keys here share no format with the
            // userdata file.
            editor.putString(key, value);
            flag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean delLdsAllValues(Context context) {
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("ldsCache", 0);
            SharedPreferences.Editor editor = sp.edit();
            // Each key from the getAll snapshot is removed on the editor, and all removals are
            // committed together once.
            Map<String, ?> map = sp.getAll();
            if (map != null && !map.isEmpty()) {
                Iterator<?> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    editor.remove(key.toString());
                }
                flag = editor.commit();
            } else {
                // An empty file counts as success without any commit.
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean hasPermission(Context context, String serviceid, Account account) {
        boolean ex = false;
        try {
            // Without an account there is no name to look up, so the answer is false.
            if (account == null) {
                return false;
            }
            SharedPreferences sp = null;
            sp = context.getSharedPreferences("LenovoApkPermission", 0);
            if (sp.contains(account.name)) {
                String str = sp.getString(account.name, null);
                // The list is stored as ,id1,id2, so searching for the id wrapped in commas
                // matches whole ids only: with ,10,20, stored, id 20 matches but 2 or 1 do not.
                if (str != null && str.indexOf("," + serviceid + ",") >= 0) {
                    ex = true;
                }
            }
        } catch (Exception e) {
        }
        return ex;
    }

    public static void setPermission(Context context, String serviceid, Account account) {
        try {
            // A null account returns without writing anything.
            if (account == null) {
                return;
            }
            SharedPreferences sp = null;
            sp = context.getSharedPreferences("LenovoApkPermission", 0);
            SharedPreferences.Editor ed = sp.edit();
            // The static bundle holds the in-memory copy of each account's list, and the stored
            // string is rebuilt from it. After a process restart the bundle is seeded from the
            // saved list before the new serviceid is appended. Repeated calls append
            // duplicates.
            String saved = sp.getString(account.name, null);
            if (!bundle.containsKey(account.name) && saved != null) {
                bundle.putString(account.name, saved);
            }
            if (!bundle.containsKey(account.name)) {
                // The first id for an account starts the list wrapped in commas, e.g. serviceid 10
                // gives ,10, in both the bundle and the file.
                bundle.putString(account.name, "," + serviceid + ",");
                ed.putString(account.name, "," + serviceid + ",");
                ed.commit();
            } else {
                // Appending to a list that already ends in a comma keeps the format: ,10, plus 20
                // gives ,10,20, which replaces the stored value.
                String str = bundle.getString(account.name);
                bundle.putString(account.name, str + serviceid + ",");
                ed.putString(account.name, str + serviceid + ",");
                ed.commit();
            }
        } catch (Exception e) {
        }
    }
}
