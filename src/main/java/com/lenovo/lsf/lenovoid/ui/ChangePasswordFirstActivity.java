/*
 * First step of a password change. It shows the current account, takes the old password and passes
 * account and password to ChangePasswordCompleteActivity with request code 3. A link opens
 * FindPasswordActivity with request code 1 and the same account. When either child returns its
 * success code (4 from the next step, 8 from password recovery), this screen reports 4 to its own
 * caller and closes, so the caller sees one code for both paths.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class ChangePasswordFirstActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView errorTip;
	private TextView findPwdView;
	private TextView accountView;
	private EditText oldPassword;
	private Button nextButton;
	/**
	 * Holds the old password typed at the last tap on Next; it is sent on as an intent extra.
	 */
	private String password;
	private String account;
	private ImageView visibilityToggle;
	private boolean passwordVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
				"com_lenovo_lsf_activity_change_password_firststep"));
		this.errorTip = (TextView) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id",
						"tv_change_password_firststep_error_tip"));
		this.accountView = (TextView) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "tv_changpwd_first_account"));
		this.oldPassword = (EditText) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id",
						"et_change_pwd_first_oldpwd"));

		this.nextButton = (Button) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "btn_changepwd_first_next"));
		this.visibilityToggle = (ImageView) this
				.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
						"iv_change_pwd_first_visible_password"));

		Intent intent1 = this.getIntent();
		// The account is shown as received; a missing extra leaves the view empty.
		this.account = intent1.getStringExtra("current_account");
		this.accountView.setText(account);
		this.findPwdView = (TextView) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "tv_change_pwd_findPW"));

		this.nextButton.setOnClickListener(this);

		this.visibilityToggle.setOnClickListener(this);
		this.visibilityToggle.setOnClickListener(this);
		this.findPwdView.setOnClickListener(this);
	}

	private void showError(int resId) {
		if (this.errorTip.getVisibility() == View.INVISIBLE) {
			this.errorTip.setVisibility(View.VISIBLE);
		}
		this.errorTip.setText(resId);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
				"btn_changepwd_first_next")) {
			this.password = this.oldPassword.getText().toString();
			// Only emptiness and network are checked here; whether the old password is correct is
			// not tested in this step.
			if (TextUtils.isEmpty(this.password)) {
				// show tip
				this.showError(ResourceUtil.getResourceIdNoPrefix(this,
						"string", "com_lenovo_lsf_string_password_is_empty"));

			} else if (!NetworkUtil.isNetworkAvailable(this)) {
				this.showError(ResourceUtil.getResourceIdNoPrefix(this,
						"string", "com_lenovo_lsf_string_no_net_work"));

			} else {
				// 统计点击事件
				AnalyticsReporter.trackEvent2("lenovoid_changePwd",
						"clk_change_pwd");

				errorTip.setText("");// 将界面中可能出现的错误提示清空
				Intent i = new Intent(this,
						ChangePasswordCompleteActivity.class);
				i.putExtra("changePwdAccount", this.account);
				i.putExtra("changePwdPassword", this.password);
				// Request code 3 is matched in onActivityResult together with result 4.
				this.startActivityForResult(i, 3);
			}
		} else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
				"iv_change_pwd_first_visible_password")) {
			// The transformation is chosen from the flag before it flips, so the end state matches
			// the complete step: clear text pairs with the hide icon.
			if (!this.passwordVisible) {
				this.oldPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				this.oldPassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}

			this.passwordVisible = !this.passwordVisible;
			if (this.passwordVisible) {

				this.visibilityToggle.setBackgroundResource(ResourceUtil
						.getResourceIdNoPrefix(this, "drawable",
								"com_lenovo_lsf_password_invisible_icon"));
			} else {

				this.visibilityToggle.setBackgroundResource(ResourceUtil
						.getResourceIdNoPrefix(this, "drawable",
								"com_lenovo_lsf_password_visible_icon"));
			}
			// Moves the cursor to the end after the display mode changes, so typing continues
			// after the last character.
			this.oldPassword.setSelection(this.oldPassword.length());

		} else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
				"tv_change_pwd_findPW")) {

			Intent intent = new Intent();
			intent.setClass(ChangePasswordFirstActivity.this,
					FindPasswordActivity.class);

			// Passes the shown account so the recovery screen starts with it prefilled.
			intent.putExtra("current_account", account);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public final String getTitleText() {
		return getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
				"com_lenovo_lsf_change_string_changepassword"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other pair of codes, a cancel included, leaves this screen open.
		if (requestCode == 3
				&& resultCode == 4) {
			this.setResult(4);
			finish();
			return;
		} else if (requestCode == 1
				&& resultCode == 8) {
			this.setResult(4);
			finish();
			return;
		}
	};

}
