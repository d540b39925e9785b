/*
 * Mutable holder set through its setters and read by SmsUtil, which sends getSendBody() to the
 * first entry of getNumberSendList(). canSend() is the check for that pair before sending.
 */
package com.lenovo.lsf.lenovoid.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the parsed one-key SMS setup data. The strings start empty and invalidTime starts at "0",
 * but errorMessage starts null.
 */
public class OneKeyInfo {
	private String queryMessage = "";
	private String invalidTime = "0";
	/**
	 * The lists start empty and are stored by reference. The getters return the live list and the
	 * setters keep the list passed in, so the caller and this object share it.
	 */
	private List<String> numberFromList = new ArrayList<String>();
	private List<String> numberSendList = new ArrayList<String>();
	private String Password = "";
	private String sendBody = "";
	private String errorMessage;
	
	/**
	 * The output includes the password field.
	 */
	public String toString() {
		return "{one key info}{query Message|" + queryMessage
				+ "||invalidTime|" + invalidTime + "||numberFromList|"
				+ numberFromList + "||numberSendList|" + numberSendList
				+ "||sendBody|" + sendBody + "||Password|" + Password + "||errorMessage|" + errorMessage + "}";
	}
	
	public String getQueryMessage() {
		return queryMessage;
	}
	
	public String getPassword() {
		return Password;
	}
	
	public void setPassword(String password) {
		Password = password;
	}
	
	public void setQueryMessage(String queryMessage) {
		this.queryMessage = queryMessage;
	}
	public String getInvalidTime() {
		return invalidTime;
	}
	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}
	public List<String> getNumberFromList() {
		return numberFromList;
	}
	/**
	 * A null list is accepted here. canSend() then returns false rather than throwing.
	 */
	public void setNumberFromList(List<String> numberFromList) {
		this.numberFromList = numberFromList;
	}
	public List<String> getNumberSendList() {
		return numberSendList;
	}
	public void setNumberSendList(List<String> numberSendList) {
		this.numberSendList = numberSendList;
	}
	public String getSendBody() {
		return sendBody;
	}
	public void setSendBody(String sendBody) {
		this.sendBody = sendBody;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * errorMessage has no default, so toString prints "null" for it until it is set.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Valid only when there is a non-empty body and at least one number to send to. The query
	 * message and password are not checked.
	 */
	public boolean canSend() {
		// The null checks run before equals and size, so a null body or list returns false without
		// throwing. For example, body "abc" with an empty send list returns false.
		return this.sendBody != null && this.numberSendList != null &&
				!this.sendBody.equals("") && this.numberSendList.size() > 0;
	}
	
}
