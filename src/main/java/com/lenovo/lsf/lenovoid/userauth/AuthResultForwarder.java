/*
 * Relays an authentication outcome to NormalSingleUserAuth.notifyListener, adding the owning
 * handler's context and listener.
 */
package com.lenovo.lsf.lenovoid.userauth;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

final class AuthResultForwarder implements OnAuthenListener {

		final AutoLoginHandler owner;
		
		AuthResultForwarder(AutoLoginHandler autoLoginHandler) {
			this.owner = autoLoginHandler;
		}

		@Override
		public final void onFinished(boolean result, String resultString) {
			// The owner's context and listener are read when the callback fires, not when this
			// object is built.
			NormalSingleUserAuth.notifyListener(this.owner.context, this.owner.listener, result, resultString);
		}
		
	}
