/*
 * Listener adapter that hands each result to NormalSingleUserAuth.notifyListener, so the wrapped
 * listener is called on the Activity's UI thread whenever the context is an Activity.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

final class ForwardingAuthListener implements OnAuthenListener {
	final Context context;

	final OnAuthenListener listener;

	ForwardingAuthListener(Context context, OnAuthenListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onFinished(boolean flag, String s) {
		NormalSingleUserAuth.notifyListener(this.context, this.listener, flag,
				s);
	}
}
