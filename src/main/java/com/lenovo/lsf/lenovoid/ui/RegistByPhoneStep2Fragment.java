/*
 * Second page of phone registration, where the user enters the SMS code sent to the phone given at
 * construction. onActivityCreated binds the views, creates an SmsCodeObserver with a
 * ConfirmTextListener and starts the 60-second resend countdown. The resend button starts a
 * CaptchaSendTask, and the commit button validates the code and network before starting
 * RegistByPhoneSuccessTask with phone, code, area code, rid and package name. The static helpers
 * let those tasks reset the dialog, the task slots and the resend button. onDestroy cancels the
 * send, unregisters the observer and closes the dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class RegistByPhoneStep2Fragment extends Fragment implements
		View.OnClickListener {
	private TextView phoneView;
	EditText codeEdit;
	private Button commitButton;
	Button resendButton;
	TextView errorMsg;
	/**
	 * Non-null from a resend tap until the send fails or the countdown finishes; blocks duplicate
	 * sends.
	 */
	CaptchaSendTask captchaTask;
	/**
	 * Non-null while a registration commit runs; cleared by dismissProgress or resetInputState.
	 */
	RegistByPhoneSuccessTask commitTask;
	SmsCodeObserver smsHelper;
	ProgressDialog progressDialog;
	private View rootView;
	String phone;
	/**
	 * Code read on the last commit tap and passed to the commit task.
	 */
	private String code;
	final RegistByPhoneActivity activity;

	@Override
    public final LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return activity.getLayoutInflater();
    }
	public RegistByPhoneStep2Fragment(RegistByPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	/**
	 * Ends a registration attempt: clears commitTask so the commit button works again and closes
	 * the loading dialog (which throws if its window is already gone).
	 */
	static void dismissProgress(RegistByPhoneStep2Fragment fragment) {
		fragment.commitTask = null;
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
	}

	/**
	 * After a failed code send the resend button is usable again.
	 */
	static void resetResendState(RegistByPhoneStep2Fragment fragment) {
		fragment.resendButton.setEnabled(true);
		fragment.captchaTask = null;
	}

	/**
	 * Used when dismissing the dialog threw: drops the dead dialog and lets the commit button
	 * start again.
	 */
	static void resetInputState(RegistByPhoneStep2Fragment fragment) {
		fragment.commitTask = null;
		fragment.progressDialog = null;
	}

	/**
	 * Disables resend and starts a fresh one-minute countdown, whose onFinish enables it again.
	 */
	static void restartCaptchaTimer(RegistByPhoneStep2Fragment fragment) {
		fragment.resendButton.setEnabled(false);
		new RegistByPhoneResendTimer(fragment).start();
	}

	public View getView() {
		return rootView;
	}

	private View findView(int id) {
		return getView().findViewById(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (captchaTask != null) {
			// cancel(false) lets a running send finish, but AsyncTask then skips its
			// onPostExecute.
			captchaTask.cancel(false);
			captchaTask = null;
		}
		if (smsHelper != null) {
			// Unregistered and dropped here, matching its creation in onActivityCreated.
			smsHelper.unregister();
			smsHelper = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		codeEdit = (EditText) findView(activity
				.getIdResId("verify_code_etext"));
		phoneView = (TextView) findView(activity
				.getIdResId("phone_send"));
		phoneView.setText(phone);
		resendButton = (Button) findView(activity
				.getIdResId("resend_btn"));
		resendButton.setOnClickListener(this);
		commitButton = (Button) findView(activity
				.getIdResId("commit_btn"));
		commitButton.setOnClickListener(this);
		errorMsg = (TextView) findView(activity
				.getIdResId("error_msg"));
		// Created only once; a repeated onActivityCreated on the same instance keeps the existing
		// observer.
		if (smsHelper == null) {
			smsHelper = new SmsCodeObserver(activity,
					new ConfirmTextListener(this, (byte) 0));
		}
		// The countdown starts at once because this page is opened after RegistByPhoneSmsTask
		// succeeds.
		resendButton.setEnabled(false);
		new RegistByPhoneResendTimer(this, (byte) 0).start();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutResId(
				"com_lenovo_lsf_activity_regist_by_phone_step2"), container,
				false);
		return rootView;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == activity.getIdResId("resend_btn")) {
			errorMsg.setText("");
			// A tap while a send is pending starts nothing; during the countdown the button is
			// disabled anyway.
			if (captchaTask == null) {
				captchaTask = new CaptchaSendTask(this, (byte) 0);
				captchaTask.execute(new String[]{phone});
			}
		} else if (id == activity
				.getIdResId("commit_btn")) {
			boolean isPass = true;
			code = codeEdit.getText().toString();
			// Checks stop at the first failure: empty code, then a pattern rejected by
			// AccountNameValidator, then no network.
			if (TextUtils.isEmpty(code)) {
				isPass = false;
				errorMsg.setText(activity
						.getStringResId("error_empty_verycode"));
			} else if (!AccountNameValidator.isValidCaptcha(code)) {
				isPass = false;
				errorMsg.setText(ResourceUtil.getResourceIdNoPrefix(activity,
						"string", "com_lenovo_lsf_string_captcha_pattern_is_wrong"));
			} else if (!NetworkUtil.isNetworkAvailable(activity)) {
				isPass = false;
				errorMsg.setText(ResourceUtil.getResourceIdNoPrefix(
						activity, "string", "com_lenovo_lsf_string_no_net_work"));
			}
			if (isPass) {
				// A dialog left from an earlier attempt is shown again rather than recreated.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					DialogUtil.showLoadingDialog(activity.getBaseContext(),
							progressDialog, activity.getString(ResourceUtil
									.getResourceIdNoPrefix(activity, "string",
											"com_lenovo_lsf_string_is_registing")));
				} else {
					progressDialog.show();
				}
				// Only one commit runs at a time; further taps just show the dialog again.
				if (commitTask == null) {
					commitTask = new RegistByPhoneSuccessTask(this, (byte) 0);
					commitTask.startPhoneRegister(phone, code,
							RegistByPhoneActivity.getPhoneAreaCode(activity), activity.rid,
							activity.appPackageName);
				}
			}
		}
	}
}
