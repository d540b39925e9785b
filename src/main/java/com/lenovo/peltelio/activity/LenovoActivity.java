/*
 * Base activity that registers its listeners in onCreate. A local receiver always finishes this
 * activity on the finish-all action. The four isRegister...() switches decide whether it also
 * registers receivers for login/logout and for sync completion, a call state listener, and a
 * screen-off receiver. Each one is kept in a field, so onDestroy undoes exactly what was
 * registered. Events become the hooks onUserLogin, onUserLogOut, onSyncFinish and
 * onCallStateChanged, which are empty here. Screen-off sets the app-wide lock flag that onResume
 * checks.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.UIPrompt;

/**
 * Base activity of the app. It listens for the local login, logout, sync-finish and
 * finish-all broadcasts, for phone calls and for the screen going off (each one can be
 * turned off by a subclass through the isRegister...() switches), and shows the gesture lock
 * on resume when it is due.
 */
public class LenovoActivity extends Activity {

	/**
	 * Each of these stays null when its switch returned false. onDestroy uses the null to know
	 * what to unregister.
	 */
	private BroadcastReceiver mLoginReceiver = null;
	private BroadcastReceiver mSyncReceiver = null;
	private BroadcastReceiver mPowerReceiver = null;
	private PhoneStateListener mPhoneStateListener = null;

	/**
	 * UnlockGesturePasswordActivity sends this when the user backs out of the lock or fails it
	 * too often; every screen of the app closes.
	 */
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		lbm.registerReceiver(mFinishReceiver, new IntentFilter(
				"com.lenovo.peltelio.action.FINISH_ALL_ACTIVITY"));
		// The switches are read only here, so overriding them affects only what is registered at
		// creation.
		if (isRegisterLoginBroadCast()) {
			mLoginReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (new String(ActivityConstants.ACTION.ACTION_LOGIN).equals(intent.getAction())) {
						onUserLogin();
					} else if (new String(ActivityConstants.ACTION.ACTION_LOGOUT).equals(intent.getAction())) {
						onUserLogOut();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(new String(ActivityConstants.ACTION.ACTION_LOGIN));
			filter.addAction(new String(ActivityConstants.ACTION.ACTION_LOGOUT));
			lbm.registerReceiver(mLoginReceiver, filter);
		}
		if (isRegisterSyncBroadCast()) {
			mSyncReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only the full-sync broadcast carries a result; the note-sync one counts as
					// a success.
					onSyncFinish(intent.getAction(), intent.getBooleanExtra(
							new String(ActivityConstants.INTENT_EXTRA.SYNC_RESULT_KEY), true));
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(ActivityConstants.ACTION.ACTION_NOTE_SYNC_FINISH);
			filter.addAction(new String(ActivityConstants.ACTION.ACTION_All_SYNC_FINISH));
			lbm.registerReceiver(mSyncReceiver, filter);
		}
		if (isRegisterCallListener()) {
			mPhoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					LenovoActivity.this.onCallStateChanged(state);
				}
			};
			// If the telephony service is missing, the listener is stored but not registered.
			// onDestroy checks the service again before removing it.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
		if (isRegisterPowerBroadcast()) {
			// Turning the screen off locks the app again.
			mPowerReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					LeApp.getInstance().setShowGestureLock(true);
				}
			};
			// Screen-off is a system broadcast, so this receiver goes through the context instead
			// of LocalBroadcastManager and is removed with unregisterReceiver.
			registerReceiver(mPowerReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Signed out (or another account) in the sign-in SDK meanwhile: back to the default account.
		LeApp.checkUserLegitimacy(this, null);
		// Both conditions are needed: the flag says the lock is due, and the config says the
		// password lock is enabled. The unlock screen is started on every resume while both hold.
		if (LeApp.getInstance().isShowGestureLock()
				&& LeApp.getInstance().getLeConfig().isPassEnable()) {
			Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
			intent.setAction("com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD");
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering follows the same split as onCreate. Local receivers go through
		// LocalBroadcastManager, the screen-off one through the context, and the call listener is
		// switched to LISTEN_NONE. Each field is cleared afterwards.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		lbm.unregisterReceiver(mFinishReceiver);
		if (mLoginReceiver != null) {
			lbm.unregisterReceiver(mLoginReceiver);
			mLoginReceiver = null;
		}
		if (mSyncReceiver != null) {
			lbm.unregisterReceiver(mSyncReceiver);
			mSyncReceiver = null;
		}
		if (mPhoneStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
			mPhoneStateListener = null;
		}
		if (mPowerReceiver != null) {
			unregisterReceiver(mPowerReceiver);
			mPowerReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * False (with a toast) while the database is locked, e.g. during a sync or an import.
	 */
	public boolean canAccessDataBase() {
		// Callers check this before a database write and skip the write on false. The toast is
		// already shown here.
		if (LeDB.getInstance(this).isLocked()) {
			UIPrompt.showToast(this, R.string.db_busy_tips);
			return false;
		}
		return true;
	}

	/**
	 * A subclass returns false to skip the sync receiver. The three switches below work the same
	 * way for their own listener.
	 */
	public boolean isRegisterSyncBroadCast() {
		return true;
	}

	public boolean isRegisterLoginBroadCast() {
		return true;
	}

	public boolean isRegisterCallListener() {
		return true;
	}

	public boolean isRegisterPowerBroadcast() {
		return true;
	}

	public void onUserLogin() {
	}

	public void onUserLogOut() {
	}

	/**
	 * action is "com.lenovo.peltelio.action.sync.note.finish" or
	 * "com.lenovo.peltelio.action.sync.finish".
	 */
	public void onSyncFinish(String action, boolean isSuccess) {
	}

	/**
	 * A TelephonyManager.CALL_STATE_* value, when the call listener is registered.
	 */
	protected void onCallStateChanged(int state) {
	}
}
