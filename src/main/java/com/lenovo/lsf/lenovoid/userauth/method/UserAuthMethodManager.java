/*
 * Lazily created process-wide singleton guarded by the class lock; clean drops it so that the next
 * getInstance builds a new one.
 */
package com.lenovo.lsf.lenovoid.userauth.method;

import android.content.Context;

public class UserAuthMethodManager {
	private static UserAuthMethodManager instance = null;

	private UserAuthMethodManager() {}

	public static synchronized UserAuthMethodManager getInstance() {

		if (instance == null) {
			instance = new UserAuthMethodManager();
		}
		return instance;
	}

	public static synchronized void clean(Context context) {
		instance = null;
	}
}
