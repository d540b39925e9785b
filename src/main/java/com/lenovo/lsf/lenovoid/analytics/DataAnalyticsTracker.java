/*
 * Defines the fixed strings for account analytics: seven category names, one per account feature,
 * and action names for clicks, results and timings within those features. Fields declared in an
 * interface are implicitly public, static and final, so any class that implements it can use these
 * names without qualification.
 */
package com.lenovo.lsf.lenovoid.analytics;

public interface DataAnalyticsTracker {
	/********类别，保证唯一性*********/
	public static final String CATEGORY_SIGNUP = "lenovoid_signup";
	
	/**
	 * All seven category values share the lenovoid_ prefix.
	 */
	public static final String CATEGORY_LOGIN = "lenovoid_login";
	
	public static final String CATEGORY_LOGOUT = "lenovoid_logout";

	/**
	 * Unlike the other categories, the changePwd and findPwd values contain capitals, and string
	 * comparison treats case as significant.
	 */
	public static final String CATEGORY_CHANGEPWD = "lenovoid_changePwd";
	
	public static final String CATEGORY_FINDPWD = "lenovoid_findPwd";
	
	public static final String CATEGORY_UPDATENAME = "lenovoid_updatename";
	
	public static final String CATEGORY_BINDNAME = "lenovoid_bindname";
	
	//命名规则为    用户功能+动作+成功or失败
	//注册 手机
	public static final String ACTION_CLK_SIGNUP_PHONE = "clk_signup_phone";
	/**
	 * Signup records only the click and the success; phone and mail signup have no _r_f failure
	 * action.
	 */
	public static final String ACTION_CLK_SIGNUP_PHONE_R_S = "clk_signup_phone_r_s";
	//注册 邮箱
	public static final String ACTION_CLK_SIGNUP_MAIL = "clk_signup_mail";
	public static final String ACTION_CLK_SIGNUP_MAIL_R_S = "clk_signup_mail_r_s";
	
	/**
	 * One-key signup has no plain click action, only these three success variants.
	 */
	public static final String ACTION_CLK_SIGNUP_ONEKEY_R_S = "clk_signup_onekey_r_s";//一键注册成功
	public static final String ACTION_CLK_SIGNUP_ONEKEY_AUTO_R_S = "clk_signup_onekey_auto_r_s";//自动一键注册成功
	public static final String ACTION_CLK_SIGNUP_ONEKEY_NATIVE_R_S = "clk_signup_onkey_native_r_s";//本地一键注册成功
	
	//登录 QQ
	public static final String ACTION_CLK_LOGIN_QQ = "clk_login_qq";
	/**
	 * QQ login, like Sina login below, pairs a click with a success action and has no failure
	 * action.
	 */
	public static final String ACTION_CLK_LOGIN_QQ_R_S = "clk_login_qq_r_s";
	//登录 手机
	public static final String ACTION_CLK_LOGIN_N_PHONE = "clk_login_n_phone";
	/**
	 * Phone and email login each record the click, success (_r_s) and failure (_r_f) as three
	 * separate action names.
	 */
	public static final String ACTION_CLK_LOGIN_N_PHONE_R_S = "clk_login_n_phone_r_s";
	public static final String ACTION_CLK_LOGIN_N_PHONE_R_F = "clk_login_n_phone_r_f";
	//登录邮箱
	public static final String ACTION_CLK_LOGIN_N_EMAIL = "clk_login_n_email";
	public static final String ACTION_CLK_LOGIN_N_EMAIL_R_S = "clk_login_n_email_r_s";
	public static final String ACTION_CLK_LOGIN_N_EMAIL_R_F = "clk_login_n_email_r_f";
	
	public static final String ACTION_CLK_LOGIN_ONEKEY = "clk_login_onekey";//onekeystart
	public static final String ACTION_CLK_LOGIN_ONEKEY_R_S = "clk_login_onekey_r_s";//onekeySusc
	public static final String ACTION_CLK_LOGIN_ONEKEY_R_F = "clk_login_onekey_r_f";//onekeyFail
	public static final String ACTION_CLK_LOGIN_ONEKEY_CANCEL = "clk_login_onekey_cancel";//one key cancel
	public static final String ACTION_CLK_LOGIN_ONEKEY_AUTO = "clk_login_onekey_auto";//start 1key auto
	public static final String ACTION_CLK_LOGIN_ONEKEY_AUTO_R_S = "clk_login_onekey_auto_r_s";//start 1key auto und its susc
	public static final String ACTION_CLK_LOGIN_ONEKEY_AUTO_R_F = "clk_login_onekey_auto_r_f";//start 1key auto und its fail
	public static final String ACTION_CLK_LOGIN_ONEKEY_QUERY_SMS_TIMEOUT = "clk_login_onekey_query_sms_timeout";//sms query timeout during one key login
	public static final String ACTION_CLK_LOGIN_ONEKEY_QUERY_SMS_TIMEOUT_AUTO = "clk_login_onekey_query_sms_timeout_auto";//sms query timeout during auto one key login
	public static final String ACTION_CLK_LOGIN_ONEKEY_AUTO_QUERY_SMS_TIMEOUT_NATIVE = "clk_login_auto_onekey_query_sms_timeout_native";
	
	/**
	 * The automatic native one-key login has success and failure actions but no start action of
	 * its own.
	 */
	public static final String ACTION_CLK_LOGIN_ONEKEY_AUTO_NATIVE_R_S = "clk_login_auto_onekey_native_r_s";
	public static final String ACTION_CLK_LOGIN_ONEKEY_AUTO_NATIVE_R_F = "clk_login_auto_onekey_native_r_f";
	//登录 手机
	public static final String ACTION_CLK_LOGIN_N_PHONE_S_ST_R_S = "clk_login_n_phone_s_st_r_s";
	public static final String ACTION_CLK_LOGIN_N_PHONE_S_ST_R_F = "clk_login_n_phone_s_st_r_f";
	 
	/**
	 * Timing actions end in _time and carry no success or failure suffix.
	 */
	public static final String ACTION_CLK_LOGIN_N_PHONE_S_TIME = "clk_login_n_phone_s_time";
	public static final String ACTION_CLK_LOGIN_N_PHONE_S_ST_S_TIME = "clk_login_n_phone_s_st_s_time";
	//登录邮箱
	public static final String ACTION_CLK_LOGIN_N_EMAIL_S_ST_R_S = "clk_login_n_email_s_st_r_s";
	public static final String ACTION_CLK_LOGIN_N_EMAIL_S_ST_R_F = "clk_login_n_email_s_st_r_f";
	
	public static final String ACTION_CLK_LOGIN_N_EMAIL_S_TIME = "clk_login_n_email_s_time";
	public static final String ACTION_CLK_LOGIN_N_EMAIL_S_ST_S_TIME = "clk_login_n_email_s_st_s_time";
	
	public static final String ACTION_CLK_LOGIN_ONEKEY_TGT_TIME = "clk_login_onekey_gettgt_time";//获取tgt阶段
	/**
	 * The one-key tgt and sms stages each have a base time action plus _suss and _fail variants.
	 */
	public static final String ACTION_CLK_LOGIN_ONEKEY_TGT_TIME_SUSS = "clk_login_onekey_gettgt_time_suss";//获取tgt成功阶段
	public static final String ACTION_CLK_LOGIN_ONEKEY_TGT_TIME_FAIL = "clk_login_onekey_gettgt_time_fail";//获取tgt失败阶段
	public static final String ACTION_CLK_LOGIN_ONEKEY_SMS_TIME = "clk_login_onekey_sms_time";//sms注册阶段
	public static final String ACTION_CLK_LOGIN_ONEKEY_SMS_TIME_SUSS = "clk_login_onekey_sms_time_suss";//成功
	public static final String ACTION_CLK_LOGIN_ONEKEY_SMS_TIME_FAIL = "clk_login_onekey_sms_time_fail";//失败
	public static final String ACTION_CLK_LOGIN_ONEKEY_SMS_REG_TIME_SUSS = "clk_login_onekey_sms_reg_time_suss";//短信注册成功时间
	public static final String ACTION_CLK_LOGIN_ONEKEY_PRE_REG_TIME = "clk_login_onekey_pre_reg_time";//预注册时间
	
	/**
	 * This is the only action value here without the clk_ prefix.
	 */
	public static final String ACTION_ONEKEY_SUSS_TIME = "onekey_suss_time";//一键成功时间
	
	//登录sina
	public static final String ACTION_CLK_LOGIN_SINA = "clk_login_sina";
	public static final String ACTION_CLK_LOGIN_SINA_R_S = "clk_login_sina_r_s";
	
	/**
	 * Logout has a single action with no result variants.
	 */
	public static final String ACTION_CLK_LOGOUT = "clk_logout";
	
	//找回密码
	public static final String ACTION_CLK_FIND_PWD= "clk_find_pwd";
	/**
	 * Find password, change password and update name each pair one click with one _r_s success.
	 */
	public static final String ACTION_CLK_FIND_PWD_R_S = "clk_find_pwd_r_s";
	//修改密码
	public static final String ACTION_CLK_CHANGE_PWD = "clk_change_pwd";
	public static final String ACTION_CLK_CHANGE_PWD_R_S = "clk_change_pwd_r_s";
	//更新昵称
	public static final String ACTION_CLK_UPDATE_NAME = "clk_update_name";
	public static final String ACTION_CLK_UPDATE_NAME_R_S = "clk_update_name_r_s";
	//QQ绑定
	public static final String ACTION_CLK_QQ_BIND = "clk_qq_bind";
	//新浪微博绑定
	public static final String ACTION_CLK_SINA_BIND = "clk_sina_bind";
	//绑定手机
	public static final String ACTION_CLK_BIND_NAME_PHONE = "clk_bind_name_phone";
	/**
	 * This success value names neither phone nor mail, and it is the only bind result action here.
	 */
	public static final String ACTION_CLK_BIND_NAME_R_S = "clk_bind_name_r_s";
	//绑定邮箱
	public static final String ACTION_CLK_BIND_NAME_MAIL = "clk_bind_name_mail";
	
}
