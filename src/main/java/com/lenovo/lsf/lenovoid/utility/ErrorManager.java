/*
 * Keeps the latest error code and its user-facing message in a lazily created singleton. Callers
 * record an error directly, or by a code that addError(code, ctx) maps to a localized string
 * resource, or through getErrorString, which maps, records and returns the message. The getters
 * then read back what the last of these calls stored. Instance methods lock the singleton, and
 * clean() drops it so the next getInstance() starts empty.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.res.Resources;

public class ErrorManager {

	private static final String TAG = "ErrorManager";
	private String error_code;
	private String error_message;
	private static ErrorManager instance = null;

	/**
	 * Lazy creation under the class lock; every caller gets the same object until clean() runs.
	 */
	public synchronized static ErrorManager getInstance() {
		if (instance == null) {
			instance = new ErrorManager();
		}
		return instance;
	}

	private ErrorManager() {
	}

	/**
	 * Takes the same class lock as getInstance(); code still holding the old instance keeps its
	 * stored values.
	 */
	public void clean(Context ctx) {
		synchronized (ErrorManager.class) {
			ErrorManager.instance = null;
		}

	}

	/**
	 * The pair is logged before the check; if either part is null nothing is stored and the
	 * previous error stays.
	 */
	public synchronized void addError(String code, String message) {
		LogUtil.d(TAG, "Error code = " + code + ";Error message = " + message);
		if (code == null || message == null)
			return;
		error_code = code;
		error_message = message;
	}

	public synchronized String getErrorCode() {
		return error_code;
	}

	public synchronized String getErrorMessage() {
		return error_message;
	}

	/**
	 * Stores the code first, then picks a string resource by code: "100", "103" and "135" share
	 * one message, and any unlisted code falls back to the same message as "200". If the package
	 * name or resources cannot be read, nothing at all is recorded.
	 */
	public synchronized void addError(String code, Context ctx) {
		String pkgname;
		Resources res;
		try {
			pkgname = ctx.getPackageName();
			res = ctx.getResources();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		error_code = code;
		int msgID = -1;
		if (code.equalsIgnoreCase("-1"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error1",
			"string", pkgname);
		else if (code.equalsIgnoreCase("101"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error4",
					"string", pkgname);
		else if (code.equalsIgnoreCase("100") || code.equalsIgnoreCase("103")
				|| code.equalsIgnoreCase("135")) {
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error3",
					"string", pkgname);
		} else if (code.equalsIgnoreCase("105"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error5",
					"string", pkgname);
		else if (code.equalsIgnoreCase("111"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error6",
					"string", pkgname);
		else if (code.equalsIgnoreCase("151"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error7",
					"string", pkgname);
		else if (code.equalsIgnoreCase("200"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error8",
					"string", pkgname);
		else if (code.equalsIgnoreCase("202"))
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error2",
					"string", pkgname);
        else if (code.equalsIgnoreCase("204"))
            msgID = ResourceProxy.getIdentifier(ctx,
                    "string", "psauthen_error10");
        else if (code.equalsIgnoreCase("999")) {
            msgID = ResourceProxy.getIdentifier(ctx,
                    "string", "psauthen_text20");
        } else if (code.equalsIgnoreCase("120")) {
            msgID = ResourceProxy.getIdentifier(ctx,
                    "string", "tgt_error");
        } else
			msgID = res.getIdentifier("com_lenovo_lsf_psauthen_error8",
					"string", pkgname);
		if (msgID != -1)
			error_message = res.getString(msgID);
		else
			error_message = "unknown error";
	}

	/**
	 * Same kind of mapping, resolved through ResourceProxy and extended with "121" and "195"; for
	 * example "135" yields the text of psauthen_error3 and an unlisted code the text of
	 * psauthen_error8. Message and code are both recorded before the message is returned; code
	 * must not be null.
	 */
	public synchronized String getErrorString(Context ctx, String code) {
		String message = null;
		Resources resources = ctx.getResources();
		if (code.equalsIgnoreCase("-1")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error1"));
		} else if (code.equalsIgnoreCase("101")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error4"));
		} else if (code.equalsIgnoreCase("100")
				|| code.equalsIgnoreCase("103")
				|| code.equalsIgnoreCase("135")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error3"));
		} else if (code.equalsIgnoreCase("105")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error5"));
		} else if (code.equalsIgnoreCase("111")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error6"));
		} else if (code.equalsIgnoreCase("151")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error7"));
		} else if (code.equalsIgnoreCase("200")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error8"));
		} else if (code.equalsIgnoreCase("202")) {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error2"));
		}else if (code.equalsIgnoreCase("204")) {
            message = resources.getString(ResourceProxy.getIdentifier(ctx,
                    "string", "psauthen_error10"));
        } else if (code.equalsIgnoreCase("999")) {
            message = resources.getString(ResourceProxy.getIdentifier(ctx,
                    "string", "psauthen_text20"));
        } else if (code.equalsIgnoreCase("120")) {
            message = resources.getString(ResourceProxy.getIdentifier(ctx,
                    "string", "tgt_error"));
        }else if (code.equalsIgnoreCase("121")) {
            message = resources.getString(ResourceProxy.getIdentifier(ctx,
                    "string", "lenovouser_login_error13"));
        }else if (code.equalsIgnoreCase("195")) {
            message = resources.getString(ResourceProxy.getIdentifier(ctx,
                    "string", "psauthen_error9"));
        } else {
			message = resources.getString(ResourceProxy.getIdentifier(ctx,
					"string", "psauthen_error8"));
		}
		error_message = message;
		error_code = code;

		return message;

	}
}
