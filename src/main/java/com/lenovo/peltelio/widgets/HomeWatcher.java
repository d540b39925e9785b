/*
 * Turns the system's close-system-dialogs broadcast into Home key callbacks.
 * setOnHomePressedListener stores the listener and creates the receiver, startWatch registers it
 * on the given context, and stopWatch unregisters it. setOnHomePressedListener must be called
 * before startWatch, because with no receiver startWatch does nothing.
 */
package com.lenovo.peltelio.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * Home键监听: ACTION_CLOSE_SYSTEM_DIALOGS 广播的 reason 为 "homekey" 时是按下Home键,
 * 为 "recentapps" 时是长按Home键(最近任务).
 */
public class HomeWatcher {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;
	/**
	 * Tracks registration so that a repeated startWatch or stopWatch is ignored, instead of
	 * registering twice or unregistering a receiver that isn't registered.
	 */
	private boolean mWatching = false;

	public interface OnHomePressedListener {
		public void onHomePressed();

		public void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		mRecevier = new InnerRecevier();
	}

	/**
	 * 开始监听, 注册广播
	 */
	public void startWatch() {
		if (mRecevier != null && !mWatching) {
			mContext.registerReceiver(mRecevier, mFilter);
			mWatching = true;
		}
	}

	/**
	 * 停止监听, 注销广播
	 */
	public void stopWatch() {
		if (mRecevier != null && mWatching) {
			mContext.unregisterReceiver(mRecevier);
			mWatching = false;
		}
	}

	class InnerRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// Broadcasts with no reason or another reason are ignored, and so is everything when
			// no listener is set.
			if (!TextUtils.isEmpty(reason) && mListener != null) {
				if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					mListener.onHomePressed();
				} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
					mListener.onHomeLongPressed();
				}
			}
		}
	}
}
