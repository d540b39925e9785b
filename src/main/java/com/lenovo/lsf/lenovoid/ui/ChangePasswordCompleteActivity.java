/*
 * Second step of a password change. It takes the account and old password passed by the first
 * step, collects a new password and starts ChangePasswordTask. The OK button checks, in order,
 * that the new password is non-empty, that it matches the validator pattern and that a network is
 * available, and shows the first failing message in the error tip. changeTask blocks a second
 * request while one runs, and dismissProgress clears it again so a later tap can start another.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class ChangePasswordCompleteActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Both come from extras that ChangePasswordFirstActivity writes before starting this screen;
	 * each is null if its extra is absent.
	 */
	String oldPassword;
	String account;
	EditText passwordInput;
	private TextView errorTip;
	private ImageView visibilityToggle;
	private Button okButton;
	private boolean passwordVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil
				.getResourceIdNoPrefix(this, "layout",
						"com_lenovo_lsf_activity_change_password_complete"));
		this.account = getIntent().getStringExtra("changePwdAccount");
		this.oldPassword = getIntent().getStringExtra("changePwdPassword");
		this.passwordInput = (EditText) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id",
						"et_change_pwd_complete_newpwd"));
		this.errorTip = (TextView) this
				.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
						"tv_change_password_complete_error_tip"));
		this.okButton = (Button) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "btn_changepwd_complete_ok"));
		this.visibilityToggle = (ImageView) this
				.findViewById(ResourceUtil
						.getResourceIdNoPrefix(this, "id",
								"iv_change_pwd_complete_visible_password"));
		this.passwordInput.setTypeface(Typeface.SANS_SERIF);
		this.okButton.setOnClickListener(this);
		this.visibilityToggle.setOnClickListener(this);
	}

	/**
	 * Only an INVISIBLE tip is made visible; a tip that is already visible just gets new text.
	 */
	private void showError(int resId) {
		if (this.errorTip.getVisibility() == View.INVISIBLE) {
			this.errorTip.setVisibility(View.VISIBLE);
		}
		this.errorTip.setText(resId);
	}

	/**
	 * Static gateway so other classes in the package can reach the private showError.
	 */
	static void showError(ChangePasswordCompleteActivity activity, int resId) {
		activity.showError(resId);
	}

	/**
	 * Clears the task field once a request has finished, so a later tap on OK can start a new one.
	 */
	static void dismissProgress(ChangePasswordCompleteActivity activity) {
		activity.changeTask = null;
	}

	/**
	 * Non-null while a request runs, so repeated taps on OK never start a second task.
	 */
	ChangePasswordTask changeTask;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The checks run in a fixed order. The empty test comes first, so the pattern validator
		// only sees non-empty input, and the network test runs last, so no request starts while
		// offline.
		if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
				"btn_changepwd_complete_ok")) {
			// 1 check password
			if (TextUtils.isEmpty(this.passwordInput.getText().toString())) {
				// show tip
				this.showError(ResourceUtil.getResourceIdNoPrefix(this,
						"string", "com_lenovo_lsf_string_password_is_empty"));

			} else if (!AccountNameValidator.isValidPassword(passwordInput
					.getText().toString())) {
				// show tip
				this.showError(ResourceUtil.getResourceIdNoPrefix(this,
						"string",
						"com_lenovo_lsf_string_password_pattern_is_wrong"));

			} else if (!NetworkUtil.isNetworkAvailable(this)) {
				// show tip
				this.showError(ResourceUtil.getResourceIdNoPrefix(this,
						"string", "com_lenovo_lsf_string_no_net_work"));

			} else if (null == this.changeTask) {
				// Starts only when no task is pending. A tap during a running request passes every
				// check but does nothing.
				this.changeTask = new ChangePasswordTask(this, (byte) 0);
				this.changeTask.execute();

			}
		} else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
				"iv_change_pwd_complete_visible_password")) {
			// The flag flips first, so true means the text is now shown in clear, paired with the
			// hide icon.
			this.passwordVisible = !this.passwordVisible;
			if (this.passwordVisible) {
				this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());

				this.visibilityToggle.setBackgroundResource(ResourceUtil
						.getResourceIdNoPrefix(this, "drawable",
								"com_lenovo_lsf_password_invisible_icon"));
			} else {
				this.passwordInput.setTransformationMethod(PasswordTransformationMethod
						.getInstance());

				this.visibilityToggle.setBackgroundResource(ResourceUtil
						.getResourceIdNoPrefix(this, "drawable",
								"com_lenovo_lsf_password_visible_icon"));
			}
			// Puts the cursor back at the end of the text after the display mode changes.
			this.passwordInput.setSelection(this.passwordInput.length());

		}
	}

	@Override
	public final String getTitleText() {
		return getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
				"com_lenovo_lsf_change_string_changepassword"));
	}

}
