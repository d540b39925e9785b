/*
 * Entry screen of password recovery. The account field is prefilled from current_account, and Next
 * validates the account before starting FindPasswordCaptchaTask. The static methods give helper
 * tasks a way back in: onAccountExists starts FindPasswordGetCaptchaTask, gotoConfirmActivity
 * opens FindPasswordConfirmActivity with request code 1, and the two clearing methods null the
 * task fields so later clicks may start new tasks. From the confirm step, result 2 just closes
 * this screen, while result 3 passes the data up as result 8, the code ChangePasswordFirstActivity
 * waits for.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Class to reset a new password.
 */
public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	EditText accountInput;
	private Button nextButton;
	private TextView errorTip;
	FindPasswordCaptchaTask requestTask;
	FindPasswordGetCaptchaTask accountTask;
	String account;
	Button clearButton;
	private LinearLayout layout;
	/**
	 * rid and appPackageName come from the launch intent and are forwarded unchanged to the
	 * confirm step.
	 */
	String rid = null;
	String appPackageName = null;

	/**
	 * Static, so every instance of this screen shares one one-second click window.
	 */
	private static long lastClickTime;

	/**
	 * Static entry points for the helper tasks; the clear* ones null a task field so that a later
	 * click can start a new task.
	 */
	static void showError(FindPasswordActivity activity, int resId) {
		activity.showError(resId);
	}

	static void dismissProgress(FindPasswordActivity activity) {
		activity.requestTask = null;
	}

	static void onAccountExists(FindPasswordActivity activity) {
		activity.startAccountTask();
	}

	static void onGetCaptchaFinished(FindPasswordActivity activity) {
		activity.accountTask = null;
	}

	static void gotoConfirmActivity(FindPasswordActivity activity, String findAccount) {
		activity.openConfirm(findAccount);
	}

	/**
	 * Opens the confirm step for the given account.
	 * @param findAccount String
	 */
	private void openConfirm(String findAccount) {
		// Request code 1 is the code onActivityResult checks for this step.
		Intent intent = new Intent(this, FindPasswordConfirmActivity.class);
		intent.putExtra("findpwdAccount", findAccount);
		intent.putExtra("rid", rid);
		intent.putExtra("appPackageName", appPackageName);
		startActivityForResult(intent, 1);
	}

	/**
	 * Starts the account task unless one is already running.
	 */
	private void startAccountTask() {
		// accountTask is cleared by onGetCaptchaFinished once the request has finished.
		if (null == accountTask) {
			accountTask = new FindPasswordGetCaptchaTask(this, (byte) 0);
			accountTask.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
				"com_lenovo_lsf_activity_find_password"));
		this.nextButton = (Button) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "btn_findpwd_next"));
		this.accountInput = (EditText) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "et_findpwd_account"));
		this.errorTip = (TextView) this.findViewById(ResourceUtil
				.getResourceIdNoPrefix(this, "id", "tv_find_pwd_error_tip"));

		this.layout = (LinearLayout) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this,
				"id", "layout_findpwd"));
		this.clearButton = (Button) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this,
				"id", "findpsw_clearAccountName"));
		this.accountInput.addTextChangedListener(new FindPasswordTextWatcher(
				this));

		// 当是海外版的时候，需要屏蔽账号那一栏
		if (AppConfig.isOverseas(this)){
			// 隐藏账号标示
			((TextView)findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_findpwd_account"))).setVisibility(View.GONE);
			// 修改输入框布局
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// The margin is set in pixels.
			params.topMargin = 120;
			layout.setLayoutParams(params);
			// 修改输入框提示
			accountInput.setHint(getString(getStringResId("username_not_null")));
		}

		this.nextButton.setOnClickListener(this);

		this.clearButton.setOnClickListener(this);
		Intent i = this.getIntent();
		this.account = i.getStringExtra("current_account");
		rid = i.getStringExtra("rid");
		appPackageName = i.getStringExtra("appPackageName");
		this.accountInput.setText(account);
		// current_account must be present, because its length places the cursor at the end of the
		// prefilled text.
		this.accountInput.setSelection(this.account.length());

	}

	/**
	 * Ends this screen once the new password has been used to log in.
	 */
	private void finishFlow() {
		finish();
	}

	private void showError(int resId) {
		if (this.errorTip.getVisibility() == View.INVISIBLE) {
			this.errorTip.setVisibility(View.VISIBLE);
		}
		this.errorTip.setText(resId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. Result 3 forwards the data to the caller as code 8
		// before closing; any other result leaves the screen open.
		if (requestCode == 1
				&& resultCode == 2) {
			// 退出
			finish();
		} else if (requestCode == 1
				&& resultCode == 3) {
			this.setResult(8, data);
			if (TextUtils.isEmpty(rid)) {
				finishFlow();
			}else{
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the next and clear buttons; clicks within one second of the last one are ignored.
	 * @param view View
	 */
	@Override
	public void onClick(View view) {
		// A click is dropped when it comes under 1000 ms after the last accepted one, and dropped
		// clicks do not move lastClickTime. Example: a click accepted at 4400, then a tap at 5000
		// (600 ms later) is ignored, and a tap at 5500 (1100 ms later) is accepted and stored.
		// lastClickTime starts at 0, so the first tap passes.
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		boolean bean = false;
		if (timeD < 1000) {
			bean = true;
		} else {
			lastClickTime = currentTime;
		}
		if (!bean) {
			int viewId = view.getId();
			if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
					"btn_findpwd_next")) {
				//hint for overseas Version
				account = this.accountInput.getText().toString().trim();
				// In overseas mode the account must be an email, and this message comes before the
				// empty check. Otherwise either an email or a phone number is accepted.
				if (AppConfig.isOverseas(this) && !AccountNameValidator.isEmail(account)){
					this.showError(ResourceUtil.getResourceIdNoPrefix(this,
							"string",
							"com_lenovo_lsf_string_account_pattern_is_wrong"));

				}else if (TextUtils.isEmpty(this.account)) {
					this.showError(ResourceUtil.getResourceIdNoPrefix(this,
							"string", "com_lenovo_lsf_string_account_is_empty"));
				} else if (!AccountNameValidator.isEmail(account)
						&& !AccountNameValidator.isPhone(account)) {
					this.showError(ResourceUtil.getResourceIdNoPrefix(this,
							"string",
							"com_lenovo_lsf_string_account_pattern_is_wrong"));

				} else if (!NetworkUtil.isNetworkAvailable(this)) {
					this.showError(ResourceUtil.getResourceIdNoPrefix(this,
							"string", "com_lenovo_lsf_string_no_net_work"));

				} else {
					errorTip.setText("");// 将界面中可能出现的错误提示清空
					// requestTask is cleared by dismissProgress once the check has finished; until
					// then later taps only record the analytics event.
					if (null == requestTask) {
						requestTask = new FindPasswordCaptchaTask(this, (byte) 0);
						requestTask.execute();
					}
					// Recorded for every tap that passes validation, whether or not a new task
					// starts.
					AnalyticsReporter.trackEvent2("lenovoid_findPwd",
							"clk_find_pwd");
				}
			} else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id",
					"findpsw_clearAccountName")) {
				// Clearing the field also notifies the text watcher added in onCreate.
				this.accountInput.setText("");
			}
		}
	}

	@Override
	public final String getTitleText() {
		return getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
				"com_lenovo_lsf_login_common_findpassword"));
	}
}
