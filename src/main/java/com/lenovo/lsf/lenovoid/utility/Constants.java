/*
 * Gathers fixed string keys and integer codes as public static final values: manifest meta-data
 * names, storage and bundle key names, request and result codes, and version labels. Nothing is
 * computed, and the private constructor keeps the class from being instantiated. ConfigManager and
 * DeviceInfoUtil read several of these directly.
 */
package com.lenovo.lsf.lenovoid.utility;

public class Constants {
    /**
     * DeviceInfoUtil.getSDKVersion joins SDK, VersionName and PrivateVersionCode with no
     * separators, so editing either value changes that reported string.
     */
    public static final String PrivateVersionCode = "20140606";
    public static final String VersionName = "V4.2.00";
    /**
     * Meta-data keys for ConfigManager.getMetaData: REALM_SECOND_KEY is looked up only when
     * REALM_FIRST_KEY is absent from the manifest.
     */
    public static final String REALM_FIRST_KEY = "lenovoid:realm";
    public static final String REALM_SECOND_KEY = "lenovo.open.appid";

    /**
     * Bundle lookups match the key text exactly, so the manifest entry must use this string
     * character for character.
     */
    public static final String THIRDPARTY_APP_NAME = "lenovoid:thirdPatyAppName";

    /**
     * Read by ConfigManager.isOversea, which accepts exactly the lowercase value true.
     */
    public static final String LENOVO_ID_OVERSEA = "lenovoid:oversea";

    public final static String SID_LUSS = "LenovoUser";
    public final static String SID_PUSS = "PushUser";
    public final static String SID_URL = "UrlCache";
    public final static String SID_CONF = "ConfData";
    public final static String SID_PERMISSIONURL = "PermissionUrlData";
    public final static String SID_VERIFICATIONSTATUS = "verificationstatus";
    public final static String SID_URLDATA = "UrlData";
    public final static String SID_DATA = "DataCache";

    /**
     * Switches read by getMetaData: QQ and Weibo stay enabled unless set to false, and multi-user
     * stays disabled unless set to true.
     */
    public static final String HAS_TENCENT_QQ = "lenovo.third.tencent.qq";
    public static final String HAS_SINA_WEIBO = "lenovo.third.sina.weibo";
    public static final String HAS_MULTI_USER = "lenovo.multi.user";

    public static final String CONF_ONKEY = "onkey";
    public static final String CONF_USSUSERNAME = "UserName";
    public static final String CONF_USSPASSWORD = "Password";
    public static final String CONF_USSISLOGON = "IsLogon";
    public static final String CONF_USSTGTDATA = "TgtData";
    public static final String CONF_USSLOGINTIME = "LoginTime";
    public static final String CONF_USSACCOUNTTYPE = "AccountType";
    /**
     * Same text as USERID, so both constants name one and the same key.
     */
    public static final String CONF_USSUSERID = "Userid";
    public static final String CONF_USSISSETPASSWORD = "IsSetPassword";

    public static final String CONF_QQ_APPKEY = "qq_key";
    public static final String CONF_WEIBO_APPKEY = "weibo_key";
    public static final String CONF__WEIBO_CALLBACK_URL = "weibo_callback_url";

    public static final String APPKEY = "appkey";
    public static final String EXISTED = "existed";
    public static final String USERID = "Userid";
    public static final String CTX = "ctx";
    public static final String TID = "tid";
    public static final String SSO = "sso";
    public static final String OAUTHVERSION = "oauthversion";
    public static final String SCREENNAME = "screenname";
    public static final String PROFILEIMAGEURL = "profileimageurl";
    public static final String THIRDDESC = "thirddesc";
    public static final String LPSUTGT = "lpsutgt";
    public static final String ISBD = "isbd";
    public static final String IPC = "LenovoID_ipc";
    public static final String AUTO_SUSS = "okbSSO";
    public static final String REVEAL_SCREENNAME = "reveal_ScreenName";
    public static final String AUTHTOKENS_AUTHTOKEN = "authtoken";
    public static final String CALL_APP_PACKAGENAME = "CallPackageName";
    public static final String CURRENT_ACCOUNT = "current_account";
    public static final String TTL = "ttl";
    public static final String ERRORS = "errors";
    public static final String NAME = "name";
    public static final String UN = "un";
    public static final String EMAIL = "email";
    public static final String LENOVOUSER_STATUS = "android.intent.action.LENOVOUSER_STATUS";
    public static final String ACCESSTOKEN = "accesstoken";
    public static final String REFRESHTOKEN = "refreshtoken";
    public static final String CONF_HAS_SSOLOGIN = "hasSsoLogin";
    public static final String OTHERINFO = "otherInfo";
    public static final String KEY_ACCOUNT_NAME = "authAccount";
    public static final String SHOW_WELCOME = "isShowWelcome";
    public static final String ACCOUNT_TYPE = "com.lenovo.lsf.account";

    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";

    public static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";

    public static final String PARAM_USERNAME = "username";

    public static final String LENOVOID_HAS_LOGIN = "lenovoid_has_login";
    public static final String FRIST_QUICK_LOGIN = "frist_quick_login";

    public static final String PRE_AUTHTOKEN = "authToken";

    public static final String FRIST_FLAG = "frist_flag";

    /**
     * Verification-code types numbered 1 to 5, distinct within this group.
     */
    public static final int VERIFY_CODE_REGISTER = 1;

    public static final int VERIFY_CODE_FIND_PASSWORD = 2;
    public static final int VERIFY_CODE_CHANGE_ACCOUNT_OLD_ACCOUNT = 3;
    public static final int VERIFY_CODE_CHANGE_ACCOUNT_NEW_ACCOUNT = 4;
    public static final int VERIFY_CODE_TYPE_BIND_SUBACCOUNT = 5;
    /**
     * Request and result codes pair up as 1/2, 3/4, 5/6 and 7/8.
     * FIND_PWD_RESULT_CODE_FROMACCOUNTBINDING is 3, the same number as CHANGE_PWD_REQUEST_CODE, so
     * a raw 3 does not by itself tell these apart.
     */
    public static final int FIND_PWD_REQUEST_CODE = 1;
    public static final int FIND_PWD_RESULT_CODE = 2;
    public static final int CHANGE_PWD_REQUEST_CODE = 3;
    public static final int CHANGE_PWD_RESULT_CODE = 4;
    public static final int SET_SAFEMAIL_OR_BIND_PHONE_REQUEST_CODE = 5;
    public static final int SET_SAFEMAIL_OR_BIND_PHONE_RESULT_CODE = 6;
    public static final int ACCOUNTBINDING_TO_FIND_PWD_REQUEST_CODE = 7;
    public static final int ACCOUNTBINDING_TO_FIND_PWD_RESULT_CODE = 8;
    public static final int FIND_PWD_RESULT_CODE_FROMACCOUNTBINDING = 3;

    public static final String AREA_CODE = "+86";

    public static final int CAPTCHA_TYPE = 2;

    /**
     * Online is 2 and offline is 1; neither is zero, so an int left at its default matches
     * neither.
     */
    public static final int LENOVOUSER_ONLINE = 2;
    public static final int LENOVOUSER_OFFLINE = 1;
    public static final int CHANGE_PASSWORD_BY_OLD_PASSWORD = 1;
    public static final int CHANGE_PASSWORD_BY_CAPTCHA = 2;

    public static final String LENOVO_PHONE_NUMBER_TAG = "lenovo_phone_number_tag";

    public static final String DIALOG_TYPE_LOGINFAIL = "lenovouser_onekey_error_titlt";
    public static final String DIALOG_TYPE_LOGOUT = "myaccount_string_logout";
    public static final String DIALOG_TYPE_OTHERLOGIN = "login_entrance_otherlogin_text";

    public static final String DIALOG_TYPE_COUNTRY = "country_select_title";
    public static final String PRE_AUTO_ONEKEY_LOGIN_HANDLE_BY_SELF = "auto_onekey_login_handle_by_self";
    public static final String PRE_AUTO_ONEKEY_LOGIN = "auto_onekey_login";

    public static final String PRE_AUTO_TRY_NORMAL_LOGIN = "auto_try_normal_login";
    /**
     * Both equal 3, as does CHANGE_PWD_REQUEST_CODE, so compare them only against codes of the
     * same kind.
     */
    public static final int SET_PASSWORD = 3;
    public static final int CHANG_PASSWORD_FOR_ONE_KEY_LOGIN = 3;

    /**
     * Zero-based SIM slots, the simId that DeviceInfoUtil.getIMEI hands to both multi-SIM lookups;
     * getImeiAddr passes 0 as a literal rather than GEMINI_SIM_1.
     */
    public static final int GEMINI_SIM_1 = 0;
    public static final int GEMINI_SIM_2 = 1;
    public static final String GET_ST_NO_FROM_CATCHE = "get_st_no_from_catche";

    /**
     * DeviceInfoUtil reads files/device.cfg from this package's data directory as the preferred
     * source of the device ID and its type. When the package is missing, it derives them on the
     * device instead.
     */
    public static final String LENOVOID_APK_PACKAGE_NAME = "com.lenovo.lsf";
    private Constants() {
    }
}
