/*
 * Runs a username and password login off the main thread and reports the outcome to a listener on
 * the main thread. doInBackground returns the helper's result string. onPostExecute treats a
 * result starting with USS as an error code. Any other result is taken as the account name, whose
 * authtoken is loaded and handed back.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.account.AccountFacade;

final class AuthAccountTask extends AsyncTask {

	final Context context;

	final String username;

	final String password;

	final OnAuthenListener listener;

	AuthAccountTask(Context context, String username, String password,
			OnAuthenListener listener) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return NormalSingleUserAuthHelper.loginAndStore(this.context,
				this.username, this.password);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String account = (String) result;
		String error = result.toString();
		// A result beginning with USS, in any letter case, is an error code and goes to the
		// listener unchanged as the failure message.
		if (error.substring(0, 3).equalsIgnoreCase("USS")) {
			this.listener.onFinished(false, error);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("authAccount", account);
			String token = AccountFacade.getInstance().loadAccountInfo(context,
					account, this.username, "authtoken");
			this.listener.onFinished(true, token);
		}
	}
}
