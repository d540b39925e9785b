/*
 * First page of phone registration: it wires the phone field, the clear, register, no-phone and
 * service-terms controls, and offers earlier account names without "@" as suggestions. Tapping
 * register validates the number and network, shows a loading dialog and starts
 * RegistByPhoneCaptchaTask, which checks availability and then runs RegistByPhoneSmsTask. Both
 * tasks write back to this fragment's package-visible fields and close the dialog. The no-phone
 * button starts the email registration activity for a result, passing rid and appPackageName. The
 * view is inflated in onCreateView, and every lookup happens in onActivityCreated, which relies on
 * it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class RegistByPhoneStep1Fragment extends Fragment implements
		View.OnClickListener {
	AutoCompleteTextView phoneText;
	TextView errorMsg;
	/**
	 * Non-null only while an SMS send runs; RegistByPhoneCaptchaTask checks it so a second send is
	 * not started.
	 */
	RegistByPhoneSmsTask sendTask;
	/**
	 * Non-null while the availability check runs; cleared in that task's onPostExecute.
	 */
	RegistByPhoneCaptchaTask verifyTask;
	/**
	 * Shared with both tasks, which dismiss and null it; if still set on the next tap it is shown
	 * again.
	 */
	ProgressDialog progressDialog;
	private Button registButton;
	Button clearButton;
	private TextView protocolText;
	private View rootView;
	/**
	 * Kept from construction and used as context and for resource ids instead of the fragment's
	 * attached activity.
	 */
	final RegistByPhoneActivity activity;

	private RegistByPhoneStep1Fragment(RegistByPhoneActivity activity) {
		this.activity = activity;
	}

	RegistByPhoneStep1Fragment(RegistByPhoneActivity activity, byte b) {
		this(activity);
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return activity.getLayoutInflater();
	}

	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Returns the view stored in onCreateView, so findView works only after that callback.
	 */
	public View getView() {
		return rootView;
	}

	private View findView(int id) {
		return getView().findViewById(id);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		phoneText = (AutoCompleteTextView) findView(activity
				.getIdResId("phone_etext"));
		findView(activity.getIdResId("no_phone_btn")).setOnClickListener(this);
		protocolText = (TextView) findView(activity
				.getIdResId("service_protocol"));
		protocolText.setOnClickListener(this);
		String fullContent = activity.readAccessText + activity.legalText;
		SpannableStringBuilder style = new SpannableStringBuilder(fullContent);
		// Two spans split the colors: the legal text after readAccessText is dark, and the leading
		// readAccessText is light grey.
		style.setSpan(new ForegroundColorSpan(0xff191919),
				activity.readAccessText.length(), fullContent.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(0xffa3a3a3), 0,
				activity.readAccessText.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		protocolText.setText(style);
		errorMsg = (TextView) findView(activity
				.getIdResId("error_msg"));
		registButton = (Button) findView(activity
				.getIdResId("regist_btn"));
		clearButton = (Button) findView(activity
				.getIdResId("regist_phone_clearAccountName"));
		clearButton.setOnClickListener(RegistByPhoneStep1Fragment.this);
		
		registButton.setOnClickListener(this);
		phoneText.addTextChangedListener(new RegistByPhonePhoneWatcher(this));
		// Runs last, after phoneText is bound, since it may set that field's adapter.
		loadAccountHistory();
	}

	private void loadAccountHistory() {
		List<String> usernameList = new ArrayList<String>();
		AccountFacade.getInstance();
		// The HashSet drops duplicate names, so suggestion order follows the set's iteration
		// rather than the stored order.
		HashSet allAccounts = new HashSet(Arrays.asList(AccountFacade.getUniqueAccountNames(activity)));
		Iterator iterator = allAccounts.iterator();
		while (iterator.hasNext()) {
			String accountName = (String) iterator.next();
			// Names containing "@" are left out; only the rest are offered as phone suggestions.
			if (!accountName.contains("@")) {
				usernameList.add(accountName);
			}
		}
		// With no such names the field gets no adapter, so no dropdown appears.
		if (usernameList.size() != 0) {
			ArrayAdapter accountAdapter = new ArrayAdapter(activity,
					ResourceUtil.getResourceIdNoPrefix(activity, "layout",
							"com_lenovo_lsf_autocomplete_item"), usernameList);
			phoneText.setAdapter(accountAdapter);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutResId(
				"com_lenovo_lsf_activity_regist_by_phone_step1"), container,
				false);
		return rootView;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Checks run in order and stop at the first failure: empty field, invalid phone format,
		// then no network, which alone also sends an analytics event.
		if (id == activity.getIdResId("regist_btn")) {
			boolean isPass = true;
			if (TextUtils.isEmpty(phoneText.getText())) {
				isPass = false;
				errorMsg.setText(activity.getStringResId("error_empty_phone"));
			} else if (!AccountNameValidator.isValidPhone(phoneText.getText()
					.toString())) {
				isPass = false;
				errorMsg.setText(activity.getStringResId("error_wrong_phone"));
			}else if(!NetworkUtil.isNetworkAvailable(activity)){
				AnalyticsReporter.trackEvent2("lenovoid_signup", "clk_signup_phone_no_net");
				isPass = false;
				errorMsg.setText(activity.getStringResId("string_no_net_work"));
			}
			if (isPass) {
				errorMsg.setText("");
				AnalyticsReporter.trackEvent2("lenovoid_signup", "clk_signup_phone");
				// Reuses a dialog left from an earlier attempt instead of creating a second one.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					DialogUtil.showLoadingDialog(activity.getBaseContext(),
							progressDialog, activity.getString(ResourceUtil
									.getResourceIdNoPrefix(activity, "string",
											"com_lenovo_lsf_string_getting_captcha")));
				} else {
					progressDialog.show();
				}
				// A tap while a check is running shows the dialog again but starts no new task.
				if (verifyTask == null) {
					verifyTask = new RegistByPhoneCaptchaTask(this, (byte) 0);
					verifyTask.execute(new Void[0]);
				}
			}
            }else if (id == activity.getIdResId("no_phone_btn")) {
            	Intent regist = new Intent(activity.getBaseContext(), RegistByEmailActivity.class);
                // SINGLE_TOP reuses the email activity if it is already on top; request code 1
                // identifies its result.
                regist.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                regist.putExtra("rid", activity.rid);
                regist.putExtra("appPackageName", activity.appPackageName);
                activity.startActivityForResult(regist, 1);
            }else if (id == activity.getIdResId("service_protocol")){
                activity.launchActivity(ServiceProtocolActivity.class);
            }else if (id == activity.getIdResId("regist_phone_clearAccountName")){
            	// Clearing the text also hides this button through RegistByPhonePhoneWatcher.
            	phoneText.setText("");
            }
	}
}
