/*
 * Background thread that fetches a service token for an already stored account and reports success
 * or failure. It uses the single sign-on helper when the device counts as mainland China,
 * otherwise the normal helper, with its by-name request when isVerified is set. A USS-prefixed
 * result is an error and loads its code into the shared ErrorManager. Any other result is a
 * success and tags analytics with the stored user id. An Activity context gets the result on its
 * UI thread through LoginResultRunnable.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.Logger;

final class AuthThread extends Thread {
	final Context context;
	final String serverName;
	final String accountName;
	final boolean isVerified;
	final OnAuthenListener listener;
	final Bundle extras;

	AuthThread(Context context, String serverName, boolean isVerified,
			String accountName, OnAuthenListener listener, Bundle extras) {
		this.context = context;
		this.serverName = serverName;
		this.isVerified = isVerified;
		this.accountName = accountName;
		this.listener = listener;
		this.extras = extras;
	}

	@Override
	public final void run() {
		boolean success = false;
		String errMsg = null;
		if (AppConfig.isMainlandChina(this.context)) {
			errMsg = SsoAuthHelper.getStData2(this.context, this.serverName,
					this.isVerified, null, null);
		} else {
			if (this.isVerified) {
				errMsg = NormalSingleUserAuthHelper.getServiceTokenByName(
						this.context, this.serverName, this.accountName, null);
			} else {
				errMsg = NormalSingleUserAuthHelper.getServiceToken(
						this.context, this.serverName, this.accountName, null,
						null, null);
			}

		}

		if (errMsg == null) {
			// A null result is turned into an error code, so the failure branch runs and the
			// listener never receives null.
			errMsg = "USS-0x0000";
		}

		String header = errMsg.substring(0, 3);
		if (header.equalsIgnoreCase("USS")) {
			if (errMsg.equalsIgnoreCase("USS-0195")) {
				success = false;
			} else {
				// Drops the first five characters, so USS-0123 yields 123 as the code passed to
				// ErrorManager.
				int i = 5;
				String errorCode = errMsg.substring(i);
				ErrorManager errorManager = ErrorManager.getInstance();
				errorManager.loadErrorMessage(errorCode, this.context);
				success = false;
			}
		} else {
			ErrorManager.getInstance().loadErrorMessage("", this.context);
			success = true;
			String userId = NormalSingleUserAuth.getStoredUserId(this.context);
			if (userId != null) {
				AnalyticsTracker.getInstance().setUserId(userId);
			}
		}

		Context context = this.context;
		// Callbacks go to the Activity's UI thread when possible; for any other context the
		// listener runs on this worker thread.
		if ((context instanceof Activity)) {
			try {
				Activity activity = (Activity) context;
				activity.runOnUiThread(new LoginResultRunnable(this, errMsg,
						success));
			} catch (Exception e) {
				Logger.debug("NormalSingleUserAuth", e.toString());
			}
		} else {
			this.listener.onFinished(success, errMsg);
		}
	}
}
