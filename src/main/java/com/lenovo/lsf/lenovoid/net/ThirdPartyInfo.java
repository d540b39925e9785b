/*
 * Holds an app key and a callback URL, each with a getter and setter. Both are null until set, and
 * neither value is checked.
 */
package com.lenovo.lsf.lenovoid.net;

public class ThirdPartyInfo {

	private String appkey;

	/**
	 * 回调信息
	 */
	private String callbackurl;

	/**
	 * @return the appkey
	 */
	public String getAppkey() {
		return appkey;
	}

	/**
	 * @param appkey
	 *            the appkey to set
	 */
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * @return the callbackurl
	 */
	public String getCallbackurl() {
		return callbackurl;
	}

	/**
	 * @param callbackurl
	 *            the callbackurl to set
	 */
	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}

}
