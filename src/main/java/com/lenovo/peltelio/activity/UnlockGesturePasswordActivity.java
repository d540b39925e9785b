/*
 * Gates access behind a drawn gesture pattern: the lock view's listener compares each finished
 * pattern with the locally stored one and, on a match, acts on the intent action this screen was
 * opened with (verify, close, modify, or none). Wrong patterns of at least four cells count toward
 * a limit of five. On the fifth, the app is closed through a finish-all broadcast, and a delayed
 * lockout disables the view for a thirty-second countdown. The forgot link opens a login dialog
 * whose account password CheckTask verifies off the main thread; success turns the gesture lock
 * off. A receiver for system-dialog closes reacts to Home and recent-apps presses, and onStop
 * cancels any pending check and finishes the screen.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.CustomProgressDialog;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.fragment.GesturePatternLoginDialogFragment;
import com.lenovo.peltelio.guard.GuardPreferenceUtils;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.LockPatternUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.Utils;
import com.lenovo.peltelio.widgets.LockPatternView;

import java.util.List;

public class UnlockGesturePasswordActivity extends Activity {
	private LockPatternView mLockPatternView;
	/**
	 * Counts wrong patterns of four or more cells. It is reset to 0 only in the lockout
	 * countdown's onFinish, not by a correct pattern.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	/**
	 * Created by attemptLockout and kept here so onDestroy can cancel a countdown that is still
	 * running.
	 */
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	private TextView mHeadTextView;
	private Animation mShakeAnim;

	/**
	 * Captured once in onCreate. It decides what a correct pattern does, and whether Back or Up
	 * closes only this screen or the whole app. It may be null, which is why every comparison is
	 * written as constant.equals(action).
	 */
	private String action;

	private CheckTask checkTask;
	private CustomProgressDialog waitDialog;
	private TextView passwordForgot;
	/**
	 * Set by registerHomeWatcher and nulled in onDestroy right after unregistering, so the null
	 * check there prevents a second unregister.
	 */
	private BroadcastReceiver mHomeWatcher = null;

	/**
	 * Key and values of the extra carried by the close-system-dialogs broadcast, used to tell a
	 * Home press from a recent-apps press.
	 */
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_unlock);
		Intent intent = getIntent();
		action = intent.getAction();
		initView();
		setActionBar();
		// Registered for the whole life of the activity and unregistered in onDestroy.
		registerHomeWatcher();
	}

	private void initView() {
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		passwordForgot = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		passwordForgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReLoginDialog();
			}
		});
		UIPrompt.hideInputMethod(this, getCurrentFocus());
	}

	/**
	 * Fallback for a forgotten pattern. The confirm callback checks the network first, then
	 * rejects an empty password, and only then starts a CheckTask with the configured user name
	 * and the typed password.
	 */
	private void showReLoginDialog() {
		final GesturePatternLoginDialogFragment gesturePatternLoginFragment = new GesturePatternLoginDialogFragment(
				this);
		gesturePatternLoginFragment.show(getFragmentManager(), null);
		gesturePatternLoginFragment
				.setOnGestureLoginClickListener(new GesturePatternLoginDialogFragment.OnGestureLoginConfirmClick() {
					@Override
					public void onLoginConfirm() {
						if (!Utils.checkNetworkStat(UnlockGesturePasswordActivity.this)) {
							UIPrompt.showToast(
									UnlockGesturePasswordActivity.this,
									getResources()
											.getString(
													R.string.gesture_password_net_unable));
						} else if (TextUtils
								.isEmpty(gesturePatternLoginFragment
										.getPassword())) {
							UIPrompt.showToast(
									UnlockGesturePasswordActivity.this,
									getResources().getString(
											R.string.gesture_password_empty));
						} else {
							// Appending "" turns a null user name into the text "null". The task
							// is kept in checkTask so onStop can cancel it.
							checkTask = new CheckTask(LeApp.getInstance()
									.getLeConfig().getUserName() + "",
									gesturePatternLoginFragment.getPassword());
							AsyncTaskCompat.execute(checkTask);
						}
					}
				});
	}

	private void setActionBar() {
		getActionBar().setTitle(
				getResources().getString(R.string.gesture_password));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While this flag is set, the screen hands over to the guide and closes itself. This file
		// clears the flag only when a correct pattern is drawn.
		boolean isfirstOpenGestruePassword = ReadPreferences.getInstance(this)
				.isFirstOpenGesturePassword();
		if (isfirstOpenGestruePassword) {
			startActivity(new Intent(this, GuideGesturePasswordActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountdownTimer != null) {
			mCountdownTimer.cancel();
		}
		if (mHomeWatcher != null) {
			unregisterReceiver(mHomeWatcher);
			mHomeWatcher = null;
		}
	}

	@Override
	public void onBackPressed() {
		// For the modify and close flows, Back only closes this screen; for verify, a missing
		// action or any other action, it closes the whole app.
		if ("com.lenovo.peltelio.MODIFY_LOCAL_PASSWORD".equals(action)
				|| "com.lenovo.peltelio.CLOSE_LOCAL_PASSWORD".equals(action)) {
			finish();
		} else {
			finishApplication();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel(true) stops onPostExecute from running, so the wait dialog is dismissed here
		// instead of by the task.
		if (null != checkTask) {
			checkTask.cancel(true);
		}
		hindWaitDialog();
		// Any stop, including Home, recent apps or launching the guide screen, ends this screen.
		finish();
	}

	private void finishApplication() {
		finish();
		Intent backIntent = new Intent(
				"com.lenovo.peltelio.action.FINISH_ALL_ACTIVITY");
		// Sent through LocalBroadcastManager, so only receivers registered with that manager in
		// this process get the finish-all action.
		LocalBroadcastManager.getInstance(this).sendBroadcast(backIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up follows the same rule as Back, and the result of super is still returned.
		if (android.R.id.home == item.getItemId()) {
			if ("com.lenovo.peltelio.MODIFY_LOCAL_PASSWORD".equals(action)
					|| "com.lenovo.peltelio.CLOSE_LOCAL_PASSWORD".equals(action)) {
				finish();
			} else {
				finishApplication();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			// A new drag cancels any pending delayed clear, so a timer left by the previous wrong
			// pattern cannot wipe the pattern now being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {

			if (pattern != null) {
				LeConfigBean configBean = LeApp.getInstance().getLeConfig();
				String passLocal = configBean.getPassLocal();
				// The cells are turned into a string and compared with the stored passLocal. If
				// passLocal is null, equals is false and the attempt is handled as wrong.
				if (LockPatternUtils.patternToString(pattern).equals(passLocal)) {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					// A match clears the first-open flag and the app-wide show-lock flag before
					// the action-specific branch runs.
					ReadPreferences.getInstance(UnlockGesturePasswordActivity.this)
							.setFirstOpenGesturePassword(false);
                    LeApp.getInstance().setShowGestureLock(false);
					if ("com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD".equals(action)) {
						   UIPrompt.showToast(UnlockGesturePasswordActivity.this, getResources()
								   .getString(R.string.gesture_password_unlock_succeed));
						setResult(Activity.RESULT_OK);
						finish();
					} else if ("com.lenovo.peltelio.CLOSE_LOCAL_PASSWORD".equals(action)) {
						setResult(Activity.RESULT_OK);
						LeApp.getInstance().getLockPatternUtils().clearLock();
						configBean.setPassEnable(false);
						configBean.setPassLocal(null);
						DataManager.getInstance(
								UnlockGesturePasswordActivity.this)
								.insertOrUpdateConfigData(configBean);
						sendBroadcast(new Intent(new String(
								ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
						finish();
					} else if ("com.lenovo.peltelio.MODIFY_LOCAL_PASSWORD".equals(action)) {
						// This screen is finished before the create-pattern screen starts, and no
						// result is set for the caller.
						Intent intent = new Intent(
								UnlockGesturePasswordActivity.this,
								CreateGesturePasswordActivity.class);
						finish();
						startActivity(intent);
					}else{
                        LeApp.getInstance().setShowGestureLock(false);
                    }
				} else {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns shorter than four cells only show a toast and are not counted.
					if (pattern.size() >= 4) {
						mFailedPatternAttemptsSinceLastTimeout++;
						// retry is the number of attempts left out of five. After the 3rd counted
						// failure it is 5 − 3 = 2. At the 5th it is 0, so the error toast is shown
						// and the app is finished. Any later count gives a negative value, which
						// skips the text update.
						int retry = 5
								- mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0) {
								UIPrompt.showToast(
										UnlockGesturePasswordActivity.this,
										getResources()
												.getString(
														R.string.gesture_password_error_three_times));
							    finishApplication();
							}
							// The head text is built as prefix + remaining count + suffix, then
							// shown in red with a shake.
							mHeadTextView.setText(String.valueOf(getResources()
									.getString(
											R.string.gesture_password_residue_counts))
									+ (retry)
									+ getResources()
											.getString(
													R.string.gesture_password_count));
							mHeadTextView.setTextColor(Color.RED);
							mHeadTextView.startAnimation(mShakeAnim);
						}
					} else {
						UIPrompt.showToast(
								UnlockGesturePasswordActivity.this,
								getResources()
										.getString(
												R.string.gesture_password_length_short));
					}
					// Once five failures are counted, the lockout is posted after 2 s in place of
					// the usual 2 s clear. Short patterns reach this check too.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						mHandler.postDelayed(attemptLockout, 2000);
					} else {
						mLockPatternView.postDelayed(mClearPatternRunnable,
								2000);
					}
				}
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		private void patternInProgress() {
		}
	};
	/**
	 * Posted on and removed from mLockPatternView itself, so removeCallbacks on the view cancels
	 * exactly this runnable.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// The countdown lasts 30001 ms with a tick every 1000 ms, and the view stays disabled
			// until onFinish.
			mCountdownTimer = new CountDownTimer(
					30001L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// One is subtracted from the whole seconds left. The first tick, near 30001
					// ms, gives 30 − 1 = 29. Below 2000 ms the value is 0 or less, so the draw
					// prompt is restored in white before onFinish runs.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						mHeadTextView.setText(getString(R.string.gesture_password_draw_please));
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					// Resetting the counter means the next wrong pattern shows 4 attempts left
					// again.
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	/**
	 * Checks the account name and password off the main thread. An empty or null result is treated
	 * as success.
	 */
	private class CheckTask extends AsyncTask<Object, Void, String> {

		private String mNameStr;
		private String mPasswordStr;

		private CheckTask(String name, String password) {
			this.mNameStr = name;
			this.mPasswordStr = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitDialog(getString(R.string.gesture_password_wait_confirm));

		}

		@Override
		protected String doInBackground(Object... params) {
			// A service token is fetched first and then passed, with the same realm, to the
			// credential check; both calls run on the background thread.
			String st = LenovoIDApi.getStData(
					UnlockGesturePasswordActivity.this, "realm.example", true);
			return LenovoIDApi.checkAccount(UnlockGesturePasswordActivity.this,
					mNameStr, mPasswordStr, st, "realm.example");

		}

		@Override
		protected void onPostExecute(String result) {
			// On success, the gesture lock is disabled and persisted, RESULT_OK is set, the
			// show-lock flag is cleared, the widget list is told to update, and the screen
			// finishes.
			if (TextUtils.isEmpty(result)) {
				LeConfigBean configBean = LeApp.getInstance().getLeConfig();
				configBean.setPassEnable(false);
				configBean.setPassLocal(null);
				DataManager.getInstance(UnlockGesturePasswordActivity.this)
						.insertOrUpdateConfigData(configBean);
				setResult(Activity.RESULT_OK);
                LeApp.getInstance().setShowGestureLock(false);
				sendBroadcast(new Intent(new String(
						ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
				finish();
			} else {
				UIPrompt.showToast(
						UnlockGesturePasswordActivity.this,
						getResources()
								.getString(
										R.string.gesture_password_account_login_failed));
			}
			// Runs in both branches, so the dialog never stays up after a completed check.
			hindWaitDialog();
		}
	}

	private void showWaitDialog(String message) {
		// Shows nothing once the activity is finishing. The dialog cannot be cancelled by Back, so
		// it stays until hindWaitDialog dismisses it.
		if (!this.isFinishing()) {
			waitDialog = new CustomProgressDialog(this, message);
			waitDialog.setCancelable(false);
			waitDialog.show();
		}

	}

	private void hindWaitDialog() {
		// Does nothing if no dialog was created or it is already hidden. It is called from onStop
		// and from onPostExecute.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	private void registerHomeWatcher() {
		mHomeWatcher = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (!TextUtils.isEmpty(reason)) {
					// Home finishes this screen, sets the show-lock flag and records the time.
					// Recent apps only records the time.
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						onHomePressed();
                        LeApp.getInstance().setShowGestureLock(true);
						GuardPreferenceUtils
								.setLastOpenTime(getApplicationContext(),System.currentTimeMillis());
					} else if (!TextUtils.isEmpty(reason)
							&& reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						onHomeLongPressed();
						GuardPreferenceUtils
								.setLastOpenTime(getApplicationContext(),System.currentTimeMillis());
					}
				}
			}
		};
		registerReceiver(mHomeWatcher, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	private void onHomePressed() {
		finish();
	}

	private void onHomeLongPressed() {

	}

}
