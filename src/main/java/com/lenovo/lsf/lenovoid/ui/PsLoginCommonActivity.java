/*
 * Shows a login form whose mode comes from the "type" extra: "phone" gives a phone-style account
 * field, and any other value gives an email field. Each mode keeps only the matching names from
 * AccountFacade for autocomplete. onCreate reads the launch extras and wires every view. onClick
 * validates the input and, if it passes, starts a LoginThread and shows a loading dialog.
 * showError, showInputError and clearError handle the error text and field highlighting used by
 * the validation steps, and onActivityResult either refills the account field or ends this
 * activity through returnResult.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;

/**
 * This activity is responsible for collecting username and password.
 */
public class PsLoginCommonActivity extends Activity implements android.view.View.OnClickListener
{
	/**
	 * Static, so the one-second click throttle in isRapidClick is shared by every instance of this
	 * activity; it holds only the time of the last accepted click.
	 */
	private static long lastClickTime;
	protected boolean visible = true;

	private TextView titleText;
	private ImageView titleBackButton;
	private Button loginButton;
	private TextView findPasswordButton;
	private Button showPasswordButton;
	/**
	 * Records which password mode the toggle in onClick last applied; it starts false, matching a
	 * masked password.
	 */
	private boolean passwordVisible;
	private Dialog progressDialog;
	ImageView accountIcon;
	ImageView passwordIcon;
	Button clearAccountButton;

	AutoCompleteTextView accountInput;
	EditText passwordInput;
	RelativeLayout accountLayout;
	RelativeLayout passwordLayout;
	/**
	 * Set true by showInputError and back to false by clearError.
	 */
	boolean showingError;
	/**
	 * The value "phone" in any letter case selects phone mode everywhere below; any other value,
	 * including null, selects email mode.
	 */
	String type;
	private TextView errorText;
	/**
	 * Trimmed account captured on each login click; returnResult sends it back as "name".
	 */
	String account;
	String password;
	String rid;
	String callPackageName = null;
	String appSign;
	String appPackageName;
	private CloseSdkReceiver closeSdkReceiver;
	/**
	 * Collects the names that match the current mode before they are copied into accounts.
	 */
	private ArrayList filteredAccounts = new ArrayList();
	String emails[];
	String accounts[];
	ArrayAdapter suggestionAdapter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Translucent status and navigation bars are only requested on API 19 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

        AnalyticsReporter.initTracker(this);

		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "activity_ps_login_common"));

		Intent intent = this.getIntent();
		this.rid = intent.getStringExtra("rid");
		this.type = intent.getStringExtra("type");
		this.callPackageName = intent.getStringExtra("CallPackageName");
		this.appPackageName = intent.getStringExtra("appPackageName");
		this.appSign = intent.getStringExtra("appSign");
		this.emails = this.getResources().getStringArray(ResourceUtil.getResourceIdNoPrefix(this, "array", "emails"));

		this.titleText = (TextView) this.findViewById(ResourceUtil.getResourceId(this, "id", "common_title_text"));
		this.titleBackButton = (ImageView) this.findViewById(ResourceUtil.getResourceId(this, "id", "common_title_back"));
		this.titleText.setOnClickListener(this);
		this.titleBackButton.setOnClickListener(this);

		AccountFacade.getInstance();
		accounts = AccountFacade.getAccountNames(this);

		// One dialog instance is reused for every loading display, dismissed by showError and
		// cancelled in onDestroy.
		progressDialog = new ProgressDialog(this);

		showPasswordButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "b_showPW"));
		showPasswordButton.setOnClickListener(this);

		passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "et_password"));
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		errorText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_commonError"));

		accountLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id", "re_accountname"));
		passwordLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id", "re_password"));

		accountInput = (AutoCompleteTextView) findViewById(ResourceUtil.getResourceId(this, "id", "at_account"));
		accountIcon = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "iv_account_ico"));
		passwordIcon = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "iv_password_ico"));
		findPasswordButton = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "b_findPW"));
		findPasswordButton.setOnClickListener(this);
		clearAccountButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "b_clearAccountName"));
		clearAccountButton.setOnClickListener(this);
		loginButton = (Button) this.findViewById(ResourceUtil.getResourceId(this, "id", "b_login"));
		loginButton.setOnClickListener(this);

		if("phone".equalsIgnoreCase(type)){
			titleText.setText(ResourceUtil.getResourceId(this, "string", "login_common_phonelogin"));
			accountIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_accountname_phone"));
			accountInput.setHint(ResourceUtil.getResourceId(this, "string", "login_common_et_hint_phone"));
			accountInput.setInputType(InputType.TYPE_CLASS_PHONE);

			// Phone mode keeps only names without "@", and the email branch keeps only names with
			// "@", so the two lists never overlap.
			for(String a : accounts){
				if(!a.contains("@")){
					filteredAccounts.add(a);
				}
			}

		 	Object[] arrObj = filteredAccounts.toArray();
		 	accounts = new String [arrObj.length];
            for(int i=0;i<arrObj.length;i++){
            	accounts[i] = (String) arrObj[i];
            }

			accountInput.addTextChangedListener(new AccountClearButtonWatcher(this));
			// Limits typing to digits and a decimal point, with no sign.
			accountInput.setKeyListener(new DigitsKeyListener(false,true));
		}else{
			titleText.setText(ResourceUtil.getResourceId(this, "string", "login_common_emaillogin"));
			accountIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_accountname_email"));
			accountInput.setHint(ResourceUtil.getResourceId(this, "string", "login_common_et_hint_email"));

			for(String a : accounts){
				if(a.contains("@")){
					filteredAccounts.add(a);
				}
			}

		 	Object[] arrObj = filteredAccounts.toArray();
		 	accounts = new String [arrObj.length];
            for(int i=0;i<arrObj.length;i++){
            	accounts[i] = (String) arrObj[i];
            }
			accountInput.addTextChangedListener(new AccountAutoCompleteWatcher(this));
		}

		// Runs after both branches, so in overseas configuration the generic login title replaces
		// the phone or email title.
		if(AppConfig.isOverseas(this)){
			titleText.setText(ResourceUtil.getResourceId(this, "string", "login"));
		}

		suggestionAdapter = new ArrayAdapter(this, ResourceUtil.getResourceId(this, "layout", "autocomplete_item"), accounts);
		accountInput.setAdapter(suggestionAdapter);

		accountInput.setOnClickListener(new AccountDropdownClickListener(this));
		accountInput.setOnFocusChangeListener(new AccountFocusChangeListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
	}

	protected void onResume()
	{
		super.onResume();

		// clear error view
		this.clearError();

		// The null check keeps repeated resumes from registering a second receiver; the one
		// instance is unregistered in onDestroy.
		if (null == this.closeSdkReceiver)
		{
			this.closeSdkReceiver = new CloseSdkReceiver(this);
			IntentFilter closeSdkReceiverFilter = new IntentFilter();
			closeSdkReceiverFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
			registerReceiver(this.closeSdkReceiver, closeSdkReceiverFilter);
		}
	}

	protected void onDestroy()
	{
		// Cancelling here keeps the loading dialog from outliving the activity.
		if (this.progressDialog != null)
		{
			this.progressDialog.cancel();
		}
		if (null != this.closeSdkReceiver)
		{
			this.unregisterReceiver(this.closeSdkReceiver);
		}
		super.onDestroy();
	}

	public void onClick(View v)
	{
		int id = v.getId();
		// Tapping either the title text or its back arrow acts like the system Back key.
		if (id == ResourceUtil.getResourceId(this, "id", "common_title_text") ||id == ResourceUtil.getResourceId(this, "id", "common_title_back")) {
			this.onBackPressed();
		} else if (id == ResourceUtil.getResourceId(this, "id", "b_showPW")) {
			// Flips between masked and plain password input and swaps the button icon to offer the
			// opposite action.
			if (passwordVisible) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPasswordButton.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "password_visible_icon"));
				passwordVisible = false;
			} else {
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPasswordButton.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "password_invisible_icon"));
				passwordVisible = true;
			}
			// Changing the input type can move the cursor, so it is put back at the end of the
			// text.
			passwordInput.setSelection(passwordInput.getText().length());
		} else if (id == ResourceUtil.getResourceId(this, "id", "b_clearAccountName")) {
			accountInput.setText("");
		} else if (id == ResourceUtil.getResourceId(this, "id", "b_findPW")) {

			if(isRapidClick()){
				return;
			}
			Intent intent = new Intent(this, FindPasswordActivity.class);
			// Passes the account field as typed, untrimmed; request code 6 is matched again in
			// onActivityResult.
			intent.putExtra("current_account",accountInput.getText().toString());
			intent.putExtra("rid",this.rid);
			intent.putExtra("appPackageName",this.appPackageName);
			startActivityForResult(intent, 6);
		} else if (id == ResourceUtil.getResourceId(this, "id", "b_login")) {
			if (isRapidClick()) {
				return;
			}

			clearError();
			// The account is trimmed but the password is not, so spaces count toward the password
			// length.
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString();

			// Checks run in order and stop at the first failure; each one shows its message,
			// focuses the field at fault and highlights it.
			if (account.length() == 0) {
				showError(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error5"));
				accountInput.requestFocus();
				showInputError(true);
			} else if (!LenovoUtil.isValidUserName(account)) {
				showError(ResourceUtil.getResourceId(this, "string", "lenovouser_register_error1"));
				accountInput.requestFocus();
				showInputError(true);
			} else if (password.length() == 0) {
				showError(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error4"));
				passwordInput.requestFocus();
				showInputError(false);
			} else if (password.length() < 4 || password.length() > 20) {
				showError(ResourceUtil.getResourceId(this, "string", "lenovouser_register_error3"));
				passwordInput.requestFocus();
				showInputError(false);
			} else if (account.contains("@") || account.length() == 11) {
				// In phone mode any account passing the check above is submitted, even one with
				// "@". Only network availability is checked; without a network the event is
				// tracked and a toast is shown, and no login starts.
				if("phone".equalsIgnoreCase(type)){
					if (!NetworkUtil.isNetworkAvailable(this)) {
						AnalyticsTracker.getInstance().trackEvent("lenovoid_login",
								"clk_login_n_phone_no_net", null, 0);

						Toast.makeText(this,ResourceUtil.getResourceId(this, "string", "lenovouser_login_networkfailure"),
								Toast.LENGTH_LONG).show();
						return;
					}
					AnalyticsTracker.getInstance().trackEvent("lenovoid_login", "clk_login_n_phone", null, 0);

				}else{
					// Email mode rejects an 11-character account without "@", using the same
					// message as the final else.
					if(!account.contains("@")){
						showError(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error7"));
						accountInput.requestFocus();
						showInputError(true);
						return;
					}else{
						if (!NetworkUtil.isNetworkAvailable(this)) {
							AnalyticsTracker.getInstance().trackEvent("lenovoid_login",
									"clk_login_n_email_no_net", null, 0);

							Toast.makeText(this,ResourceUtil.getResourceId(this, "string", "lenovouser_login_networkfailure"),
									Toast.LENGTH_LONG).show();
							return;
						}
						AnalyticsTracker.getInstance().trackEvent("lenovoid_login", "clk_login_n_email", null, 0);
					}
				}
				// Login runs on its own thread while the loading dialog (id 5) shows; a later
				// showError dismisses that dialog.
				new LoginThread(this).start();
				showLoginDialog(5);
			} else{
				showError(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error7"));
				accountInput.requestFocus();
				showInputError(true);
			}

		}
	}

	/**
	 * Showing an error also dismisses the progress dialog, which ends the loading state for
	 * failures reported during login.
	 */
	final void showError(int errorTextResource)
	{
		errorText.setText(errorTextResource);
		errorText.setVisibility(View.VISIBLE);
		progressDialog.dismiss();
	}

	/**
	 * Hides the message while keeping its space (INVISIBLE, not GONE) and resets the flag;
	 * backgrounds and icons set by showInputError are left as they are.
	 */
	final void clearError()
	{
		errorText.setVisibility(View.INVISIBLE);
		showingError = false;
	}

	/**
	 * Only ids 1 and 5 act. Id 1 replaces the progress dialog with a network-failure notice that
	 * has one OK button, and id 5 shows the loading dialog with the logging-in text; other ids are
	 * ignored.
	 */
	public final void showLoginDialog(int id)
	{
		switch (id) {
		case 1:
			progressDialog.dismiss();
			DialogUtil.showDialog(this, null, ResourceUtil.getResourceId(this, "string", "lenovouser_login_networkfailure"), null, -1,
					ResourceUtil.getResourceId(this, "string", "lenovouser_btn_ok"), true, null);
			break;
		case 5:
			DialogUtil.showLoadingDialog(this, progressDialog, this.getString(ResourceUtil.getResourceId(this, "string", "login_common_logining")));
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{	
		Logger.debug("lenovoID_login","requestCode = " + requestCode + ",resultCode = " + resultCode + ",data = "+ data);
		// A successful return from request 6 puts the returned username into the account field.
		if (RESULT_OK == resultCode) {
			if (6 == requestCode){ 
				String username = data.getStringExtra("username");
				accountInput.setText(username);
			}
		}else if(6 == requestCode && resultCode == 8){
			String st = data.getStringExtra("st");
			Logger.debug("lenovoID_login", "st = " + (st != null ? "***" : null));
			this.returnResult(true, st);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Always reports RESULT_OK to the caller. Success travels in the "ret" extra, along with "st"
	 * and the account from the last login click, which is null if login was never pressed.
	 */
	final void returnResult(boolean ret, String st)
	{
		Intent intent = new Intent();
		intent.putExtra("ret", ret);
		intent.putExtra("st", st);
		intent.putExtra("name", this.account);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * Marks one field as wrong: true gives the account field the error background and the mode's
	 * error icon, and false does the same for the password field.
	 */
	final void showInputError(boolean isAccount){
		showingError = true;
		if(isAccount){
			accountLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
			if("phone".equalsIgnoreCase(type)){
				accountIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_accountname_phone_error"));
			}else{
				accountIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_accountname_email_error"));
			}
		}else{
			passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
			passwordIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_password_error"));
		}
	}

	/**
	 * Returns true when less than 1000 ms have passed since the last accepted click, and a
	 * rejected click leaves the stored time unchanged. E.g. for clicks at 5000, 5600 and 6100 ms,
	 * 5000 is accepted, 5600 is rejected (600 ms later), and 6100 is accepted (1100 ms after
	 * 5000).
	 */
	private static boolean isRapidClick() {
		boolean ret = false;
		long curTime = System.currentTimeMillis();
		if (curTime - lastClickTime < 1000) {
			ret = true;
		} else {
			lastClickTime = curTime;
		}
		return ret;
	}
}
