/*
 * Static entry point whose methods each forward to the UserAuthManager singleton and return its
 * result unchanged; the private constructor keeps the class from being instantiated. The getStData
 * overloads all end in UserAuthManager.authenticate, with null used for the listener and bundle
 * when they are not given, and false for the flag. The overloads that return a String give back
 * authenticate's result directly, and the void ones discard it. Several methods read a different
 * UserAuthManager value than their names suggest, so the forwarding target of each method is what
 * defines it.
 */
package com.lenovo.lsf.lenovoid;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.userauth.UserAuthManager;

public class LenovoIDApi {
   /**
    * The status values are the strings "1" for offline and "2" for online, built with
    * String.valueOf.
    */
   public static final String LENOVOUSER_OFFLINE = String.valueOf(1);
   public static final String LENOVOUSER_ONLINE = String.valueOf(2);
   public static final String PRE_AUTHTOKEN = "authToken";
   public static final String PRE_AUTO_ONEKEY_LOGIN = "auto_onekey_login";
   public static final String PRE_AUTO_ONEKEY_LOGIN_NO_UI_AND_SSO = "auto_onekey_login_no_ui_sso";
   public static final String PRE_AUTO_ONEKEY_LOGIN_TIME_OUT = "auto_onekey_login_time_out";
   public static final String PRE_AUTO_TRY_NORMAL_LOGIN = "auto_try_normal_login";
   public static final String PRE_USERNAME = "username";


   /**
    * Only the context and listener reach UserAuthManager.init; unInit later calls reset on the
    * same singleton.
    */
   public static void init(Context context, String realm, OnInitFinishListener listener) {
      UserAuthManager.getInstance().init(context, listener);
   }

   public static LOGIN_STATUS getStatus(Context context) {
      // The getInstance result is not kept; the value comes from the static UserAuthManager method
      // on the next line.
      UserAuthManager.getInstance();
      return UserAuthManager.getLoginStatus(context);
   }

   public static String getUserName(Context context) {
      UserAuthManager.getInstance();
      return UserAuthManager.getAccountName(context);
   }

   public static String getUserId(Context context, String st, String realm) {
      UserAuthManager.getInstance();
      return UserAuthManager.getUserId(context, st, realm);
   }

   /**
    * Returns UserAuthManager.getUserToken for the given st and realm.
    */
   public static String getRegistLogcation(Context context, String st, String realm) {
      UserAuthManager.getInstance();
      return UserAuthManager.getUserToken(context, st, realm);
   }

   public static String getMD5AuthToken(Context context, String realm) {
      UserAuthManager.getInstance();
      return UserAuthManager.getSignedCredential(context, realm);
   }

   /**
    * Same as calling the three-argument overload with flag false, which returns authenticate's
    * string with no listener and no bundle.
    */
   public static String getStData(Context context, String realm) {
      return getStData(context, realm, false);
   }

   public static String getStData(Context context, String realm, boolean flag) {
      UserAuthManager.getInstance();
      return UserAuthManager.authenticate(context, realm, flag, (OnAuthenListener)null, (Bundle)null);
   }

   /**
    * Sets flag to false; authenticate's return value is dropped, so any result reaches the caller
    * only through the listener.
    */
   public static void getStData(Context context, String realm, OnAuthenListener listener) {
      getStData(context, realm, listener, false);
   }

   public static void getStData(Context context, String realm, OnAuthenListener listener, boolean flag) {
      UserAuthManager.getInstance();
      UserAuthManager.authenticate(context, realm, flag, listener, (Bundle)null);
   }

   public static void getStData(Context context, String realm, OnAuthenListener listener, boolean flag, Bundle bundle) {
      UserAuthManager.getInstance();
      UserAuthManager.authenticate(context, realm, flag, listener, bundle);
   }

   /**
    * Takes the same arguments as the bundle overload of getStData, but goes to quickLogin instead
    * of authenticate.
    */
   public static void getStDataByQuickLogin(Context context, String realm, OnAuthenListener listener, boolean flag, Bundle bundle) {
      UserAuthManager.getInstance();
      UserAuthManager.quickLogin(context, realm, flag, listener, bundle);
   }

   /**
    * Returns the stored user id from UserAuthManager, not an error code; getLastErrorString
    * likewise returns the stored user name.
    */
   public static String getLastError(Context context) {
      UserAuthManager.getInstance();
      return UserAuthManager.getStoredUserId(context);
   }

   public static String getLastErrorString(Context context) {
      UserAuthManager.getInstance();
      return UserAuthManager.getStoredUserName(context);
   }

   public static void showAccountPage(Context context, String realm) {
      UserAuthManager.getInstance();
      UserAuthManager.openUserSettings(context, realm);
   }

   public static void setLogoutFinishListener(OnLogoutFinishListener listener) {
      UserAuthManager.getInstance().setLogoutFinishListener(listener);
   }

   /**
    * The value comes from UserAuthManager.getClientId.
    */
   public static String getDeviceId(Context context) {
      UserAuthManager.getInstance();
      return UserAuthManager.getClientId(context);
   }

   /**
    * All four strings go to getSignature in the same order, and its result is returned.
    */
   public static String checkAccount(Context context, String account, String realm, String key, String value) {
      UserAuthManager.getInstance();
      return UserAuthManager.getSignature(context, account, realm, key, value);
   }

   public static void unInit(Context context) {
      UserAuthManager.getInstance().reset(context);
   }

   private LenovoIDApi() {
   }
}
