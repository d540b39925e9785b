/*
 * Runs the SMS code read on the handler's thread when message 1 arrives, holding the observer
 * weakly; other codes and a collected observer do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SmsCodeHandler extends Handler
{
	private final WeakReference observerRef;

	SmsCodeHandler(SmsCodeObserver observer) {
		observerRef = new WeakReference(observer);
	}

	public final void handleMessage(Message msg) {
		SmsCodeObserver observer = (SmsCodeObserver) observerRef.get();
		if (observer != null)
			switch (msg.what) {
				case 1:
					SmsCodeObserver.readVerifyCode(observer);
					break;
			}
	}
}
