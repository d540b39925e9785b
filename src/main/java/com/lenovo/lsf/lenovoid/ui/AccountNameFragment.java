/*
 * Runs the account rename as a three-step flow in one FrameLayout, swapping in a layout per step.
 * Clicks are routed by step and view id, entered values are stored on UpdateAccountNameActivity,
 * and AsyncTask results move the flow on. Only one task runs at a time: runningTask blocks every
 * click until it finishes, and onDestroy cancels it with the resend countdown. The server checks
 * the code only in the final rename call.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Change of the account name in three steps shown one after the other in this fragment's view:
 * the new name (a code is sent to it), the code from that message, and the password, after which
 * the server changes the name.
 */
final class AccountNameFragment extends Fragment implements View.OnClickListener {
	final UpdateAccountNameActivity activity;
	private FrameLayout rootView;
	/**
	 * Current step from 1 to 3; onClick uses it to decide what the next button does.
	 */
	private int step;
	private String verifyCode;
	/**
	 * Seconds left before resending is allowed; changed only by startCountdown and its ticks.
	 */
	private int countdown;
	private boolean passwordVisible = false;
	/**
	 * Non-null while a request is running; cleared in onPostExecute and onDestroy.
	 */
	private AsyncTask runningTask;
	/**
	 * Created in the constructor, so its ticks run on that thread's looper, where the views are
	 * touched.
	 */
	private final Handler countdownHandler = new Handler();

	AccountNameFragment(UpdateAccountNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * The activity drives the lifecycle by hand, so the view kept from onCreateView is returned
	 * here.
	 */
	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new FrameLayout(activity);
		showStep(1);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Dropping pending ticks stops the countdown from touching views after destruction; a
		// cancelled AsyncTask skips onPostExecute.
		countdownHandler.removeCallbacksAndMessages(null);
		if (runningTask != null) {
			runningTask.cancel(true);
			runningTask = null;
		}
	}

	private View findView(String id) {
		return rootView.findViewById(ResourceUtil.getResourceIdNoPrefix(activity, "id", id));
	}

	private void showStep(int newStep) {
		step = newStep;
		// Clearing first leaves only the current step's views, so findView finds ids from that
		// layout alone, and listeners must be set again below.
		rootView.removeAllViews();
		activity.getLayoutInflater().inflate(ResourceUtil.getResourceIdNoPrefix(activity, "layout",
				"com_lenovo_lsf_activity_update_account_name_step" + newStep), rootView);
		findView("next_btn").setOnClickListener(this);
		if (newStep == 1) {
			((TextView) findView("current_account")).setText(activity.currentAccount);
		} else if (newStep == 2) {
			((TextView) findView("new_account_tview")).setText(activity.newAccountName);
			findView("verify_code_btn").setOnClickListener(this);
			// Entering step 2 starts the first countdown, since a code was just sent.
			startCountdown();
		} else {
			findView("show_password").setOnClickListener(this);
		}
	}

	private void showToast(String stringName) {
		Toast.makeText(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string",
				"com_lenovo_lsf_" + stringName), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The resend button shows the seconds left, e.g. "resend(42)", and is enabled again at zero.
	 */
	private void startCountdown() {
		countdown = 60;
		// Dropping pending ticks before posting keeps a restart from running two chains that would
		// count twice per second.
		countdownHandler.removeCallbacksAndMessages(null);
		countdownHandler.post(new Runnable() {
			public void run() {
				TextView resendButton = (TextView) findView("verify_code_btn");
				// Once step 3 replaces the layout the button is gone, and the chain ends here.
				if (resendButton == null) {
					return;
				}
				// Trace: the first run shows "(60)" at once, later runs show 59 down to 1 one
				// second apart, and the run 60 seconds in shows the plain label and enables the
				// button.
				if (countdown > 0) {
					resendButton.setText(activity.resendLabel + "(" + countdown + ")");
					resendButton.setEnabled(false);
					countdown--;
					countdownHandler.postDelayed(this, 1000);
				} else {
					resendButton.setText(activity.resendLabel);
					resendButton.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Every click, the password toggle included, is ignored while a task runs, so no request
		// is sent twice.
		if (runningTask != null) {
			return;
		}
		// The toggle is checked before the network test, so it works offline.
		if (viewId == ResourceUtil.getResourceIdNoPrefix(activity, "id", "show_password")) {
			EditText passwordInput = (EditText) findView("password_etext");
			passwordVisible = !passwordVisible;
			passwordInput.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod
					.getInstance() : PasswordTransformationMethod.getInstance());
			passwordInput.setSelection(passwordInput.length());
		} else if (!NetworkUtil.isNetworkAvailable(activity)) {
			showToast("string_no_net_work");
		} else if (viewId == ResourceUtil.getResourceIdNoPrefix(activity, "id", "verify_code_btn")) {
			// A resend skips the availability check and goes to the name accepted in step 1.
			runningTask = new SendCodeTask(false).execute();
		} else if (step == 1) {
			// Kept in accountName until the server accepts it; only then is it copied to
			// newAccountName.
			activity.accountName = ((EditText) findView("new_account_etext")).getText().toString().trim();
			if (TextUtils.isEmpty(activity.accountName)) {
				showToast("string_account_is_empty");
			} else if (!AccountNameValidator.isValidAccountName(activity.accountName)) {
				showToast("string_account_pattern_is_wrong");
			} else {
				runningTask = new SendCodeTask(true).execute();
			}
		} else if (step == 2) {
			verifyCode = ((EditText) findView("verify_code_etext")).getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				showToast("string_captcha_is_empty");
			} else if (!AccountNameValidator.isValidCaptcha(verifyCode)) {
				showToast("string_captcha_pattern_is_wrong");
			} else {
				// The code is only checked for format here; the countdown is stopped before its
				// button leaves the view.
				countdownHandler.removeCallbacksAndMessages(null);
				showStep(3);
			}
		} else {
			// Not trimmed, so leading or trailing spaces are part of the password sent.
			activity.password = ((EditText) findView("password_etext")).getText().toString();
			if (TextUtils.isEmpty(activity.password)) {
				showToast("string_password_is_empty");
			} else {
				runningTask = new ChangeAccountTask().execute();
			}
		}
	}

	/**
	 * Sends a code to the new name; on the first request the name must still be free.
	 */
	private final class SendCodeTask extends AsyncTask {
		/**
		 * True for the first send from step 1, false for a resend from step 2.
		 */
		private final boolean checkName;

		SendCodeTask(boolean checkName) {
			this.checkName = checkName;
		}

		@Override
		protected void onPreExecute() {
			ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity,
					"string", "com_lenovo_lsf_string_sending_captch"));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			String name = checkName ? activity.accountName : activity.newAccountName;
			if (checkName && !LenovoIdServerApi.isAccountCanUse(activity, name)) {
				// -1 marks a taken name so onPostExecute can tell it from other nonzero results.
				return Integer.valueOf(-1);
			}
			String tgtData = AccountFacade.getCachedValue(activity, "TgtData", activity.currentAccount);
			return Integer.valueOf(LenovoIdServerApi.getVerifyCode(activity, name, 4, "+86", tgtData));
		}

		@Override
		protected void onPostExecute(Object result) {
			// Cleared first so clicks work again whatever the result.
			runningTask = null;
			ProgressDialogUtil.dismissProgressDialog();
			int code = ((Integer) result).intValue();
			if (code == 0) {
				if (checkName) {
					// The name is committed only here, so a taken name or a failed send leaves the
					// flow on step 1.
					activity.newAccountName = activity.accountName;
					showStep(2);
				} else {
					// A successful resend restarts the 60-second wait.
					startCountdown();
				}
			} else if (code == -1) {
				showToast("string_username_has_exist");
			} else {
				showToast("string_failed_get_captcha");
			}
		}
	}

	/**
	 * Asks the server to rename the current account; success closes the screen.
	 */
	private final class ChangeAccountTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity,
					"string", "com_lenovo_lsf_string_change_account"));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Sends the name from step 1, the code from step 2 and the password from step 3.
			return Integer.valueOf(LenovoIdServerApi.changeAccount(activity, activity.currentAccount,
					activity.password, "+86", activity.newAccountName, verifyCode, "+86"));
		}

		@Override
		protected void onPostExecute(Object result) {
			runningTask = null;
			ProgressDialogUtil.dismissProgressDialog();
			if (((Integer) result).intValue() == 0) {
				showToast("string_change_account_success");
				activity.finish();
			} else {
				showToast("error_update_account_name_default");
			}
		}
	}
}
