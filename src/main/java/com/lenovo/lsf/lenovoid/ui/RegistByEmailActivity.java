/*
 * Runs the sign-up-by-email screen. onCreate binds the views, builds the country picker list and
 * the two-colour terms text, starts a RegistByEmailCaptchaTask through updateTitleView, and fills
 * the account suggestions from stored account names that contain '@'. onClick dispatches on the
 * view id. The register branch checks the form in a fixed order and, if every check passes, shows
 * a progress dialog and hands the form to one RegistByEmailRegistTask. The two task fields act as
 * in-flight guards: a task is created only while its field is null, and the static clear helpers
 * reset the field so another run can start.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration screen for an email account; validates the form locally, then hands account,
 * password, area code, verify code, region, rid and package name to one RegistByEmailRegistTask.
 */
public class RegistByEmailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set from the account field on each register tap, so showEmailSentDialog always shows the
     * name that was last submitted.
     */
    String accountName;
    Button clearAccountButton;
    /**
     * Passed as-is to startCustomRegister; nothing in this class assigns it.
     */
    String areaCode;
    TextView countryAreaText;
    private ImageView passwordToggleImage;
    ImageView verifyCodeImage;
    private EditText passwordInput;
    private EditText verifyCodeInput;
    private Button registerButton;
    TextView errorMsgText;
    AutoCompleteTextView accountInput;

    /**
     * Non-null while a registration is pending; onClick starts a new task only when this is null,
     * and clearRegisterTask resets it.
     */
    RegistByEmailRegistTask registerTask;

    /**
     * Defaults to "cn" and is forwarded unchanged to the register task.
     */
    String region = "cn";
    /**
     * Created on the first register tap that passes validation, then reused with show() on later
     * taps until clearProgressDialog drops it.
     */
    ProgressDialog progressDialog;
    private ListView countryListView;
    private TextView termText;
    private TextView registerByPhoneText;
    String extraCode;
    BaseAdapter countryAdapter;
    /**
     * Loaded in onCreate from the "emails" array resource.
     */
    String[] emailDomains;
    /**
     * Filled by loadEmailSuggestions with stored account names containing '@'; suggestionAdapter
     * wraps this same list.
     */
    List emailSuggestions;
    ArrayAdapter suggestionAdapter;
    /**
     * Non-null while a verify code task is pending; updateTitleView starts one only when this is
     * null, and clearVerifyCodeTask resets it.
     */
    RegistByEmailCaptchaTask verifyCodeTask;
    private String password;
    private boolean passwordVisible = false;
    /**
     * Static, so the one-second click window for the country picker is shared by every instance of
     * this activity.
     */
    private static long lastClickTime;
    /**
     * rid and appPackageName come from the launching intent's extras and are forwarded to the
     * register task.
     */
    String rid;
    String appPackageName;

    // Drops the register task reference; always returns null.
    static RegistByEmailRegistTask clearRegisterTask(RegistByEmailActivity activity) {
        activity.registerTask = null;
        return null;
    }

    // Drops the progress dialog reference; always returns null.
    static ProgressDialog clearProgressDialog(RegistByEmailActivity activity) {
        activity.progressDialog = null;
        return null;
    }

    static void showEmailSentDialog(RegistByEmailActivity activity) {
        String message = activity.getString(activity.getStringResId("email_send_prefix")) + ":"
                + activity.accountName + "."
                + activity.getString(activity.getStringResId("email_send_suffix"));
        DialogUtil.showTipDialog(activity, activity.getStringResId("dialog_title_tip"), message,
                activity.getStringResId("i_know"), new RegistByEmailCallback(activity));
    }

    // Drops the verify code task reference; always returns null.
    static RegistByEmailCaptchaTask clearVerifyCodeTask(RegistByEmailActivity activity) {
        activity.verifyCodeTask = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so the layout and listeners below are still set
        // up before the activity closes.
        if (hasAccount()) {
            finish();
        }
        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
                "com_lenovo_lsf_activity_regist_by_email"));
        emailDomains = getResources().getStringArray(
                ResourceUtil.getResourceIdNoPrefix(this, "array", "emails"));
        errorMsgText = (TextView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "error_msg"));
        accountInput = (AutoCompleteTextView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "accountName"));
        passwordInput = (EditText) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "accountPassword"));
        // Use the regular font instead of the password field's default font
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        verifyCodeInput = (EditText) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "verifyCode"));
        verifyCodeImage = (ImageView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "localVerifyCode"));
        passwordToggleImage = (ImageView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "iv_regist_by_mail_visible_password"));
        clearAccountButton = (Button) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "regist_email_clearAccountName"));
        termText = (TextView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "register_term"));
        countryAreaText = (TextView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "country_area"));
        registerButton = (Button) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "register_button"));
        registerByPhoneText = (TextView) findViewById(ResourceUtil
                .getResourceIdNoPrefix(this, "id", "register_by_phone"));
        rid = getIntent().getStringExtra("rid");
        appPackageName = getIntent().getStringExtra("appPackageName");
        // The country list is held in a ListView built in code rather than from the layout; it is
        // shown inside a dialog when the country area row is tapped.
        final List countryList = LenovoUtil.loadCountryList(this);
        countryAdapter = new RegistByEmailLocationAdapter(this, countryList);
        countryListView = new ListView(this);
        countryListView.setAdapter(this.countryAdapter);
        countryListView.setOnItemClickListener(new RegistByEmailItemClickListener(this));
        final String readAccessString = getString(getStringResId("regist_read_access"));
        final String legalString = getString(getStringResId("lenovouser_userinfo_registerlegalt"));
        final String text = readAccessString + legalString;
        // The text is the read-access prefix followed by the legal text, and each part gets its
        // own colour span.
        final SpannableStringBuilder style = new SpannableStringBuilder(text);   
        // The dark span starts where the prefix ends and stops one character before the end of the
        // combined text.
        style.setSpan(new ForegroundColorSpan(0xff191919), readAccessString.length(),text.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        // The prefix, from 0 to its length, is drawn in light grey.
        style.setSpan(new ForegroundColorSpan(0xffa3a3a3), 0,readAccessString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        termText.setText(style);
        // For overseas builds the phone sign-up link is hidden and the country area row is shown
        // and made clickable, so onClick can open the picker.
        if (AppConfig.isOverseas(this)) {
            registerByPhoneText.setVisibility(View.GONE);
            final ViewGroup countryAreaLayout = (ViewGroup) findViewById(ResourceUtil
                    .getResourceIdNoPrefix(this, "id", "ll_country_area"));
            countryAreaLayout.setVisibility(View.VISIBLE);
            countryAreaLayout.setOnClickListener(this);
            accountInput.setHint(ResourceUtil.getResourceId(this, "string",
                    "login_common_et_hint_email"));
            passwordInput.setHint(ResourceUtil.getResourceId(this, "string",
                    "login_common_et_hint_password"));

        }
        // Starts the verify code task unless one is already pending.
        updateTitleView();
        loadEmailSuggestions();
        // Wraps emailSuggestions, so loadEmailSuggestions must run before this line.
        suggestionAdapter = new ArrayAdapter(this, ResourceUtil
                .getResourceIdNoPrefix(this, "layout", "com_lenovo_lsf_autocomplete_item"),
                emailSuggestions);
        accountInput.setOnFocusChangeListener(new EmailFocusChangeListener(this));
        clearAccountButton.setOnClickListener(this);
        passwordToggleImage.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        termText.setOnClickListener(this);
        registerByPhoneText.setOnClickListener(this);
    }

    /**
     * Rebuilds the suggestion list from AccountFacade's unique account names and keeps only those
     * containing '@'. A null or empty array leaves the list empty. It also attaches the search
     * watcher to the account field.
     */
    private void loadEmailSuggestions() {
        emailSuggestions = new ArrayList();
        AccountFacade   accountFacade = AccountFacade.getInstance();
        final String accounts[] = accountFacade.getUniqueAccountNames(this);

        if (accounts != null && accounts.length != 0) {
            final int size = accounts.length;
            for (int i = 0; i < size; i++) {
                if (accounts[i].contains("@")) {
                    emailSuggestions.add(accounts[i]);
                }
            }
        }
        // Adding the watcher here ties it to each call, so calling this method again would attach
        // a second watcher.
        accountInput.addTextChangedListener(new RegistByEmailSearchWatcher(this));

    }

    @Override
    public final String getTitleText() {
        // Overseas builds use the generic sign-up title; others use the register-by-mail title.
        if (AppConfig.isOverseas(this)) {
            return getString(getStringResId("sign_up"));
        } else {
            return getString(getStringResId("string_title_regist_by_mail"));
        }
    }

    /**
     * Despite the name, this only launches a RegistByEmailCaptchaTask when none is pending.
     * Tapping the verify code image calls it again.
     */
    public final void updateTitleView() {
        if (verifyCodeTask == null) {
            verifyCodeTask = new RegistByEmailCaptchaTask(this, (byte) 0);
            verifyCodeTask.execute();
        }

    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running task finish its background work; the reference is dropped
        // so nothing new starts.
        if (registerTask != null) {
            registerTask.cancel(false);
            registerTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each branch compares against an id resolved through ResourceUtil.getResourceId, while
        // onCreate looked views up with getResourceIdNoPrefix.
        int id = view.getId();
        if (id == ResourceUtil.getResourceId(this, "id", "regist_email_clearAccountName")) {
            accountInput.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id",
                "iv_regist_by_mail_visible_password")) {
            // 改变密码可见性
            if (!passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                // While the password is visible, the icon offered is the one that hides it, and
                // the other way round.
                passwordToggleImage.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this,
                        "drawable", "com_lenovo_lsf_password_invisible_icon"));
            } else {
                passwordToggleImage.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this,
                        "drawable", "com_lenovo_lsf_password_visible_icon"));
            }
            // Moves the cursor back to the end after the transformation change.
            passwordInput.setSelection(passwordInput.length());
        } else if (id == ResourceUtil.getResourceId(this, "id", "localVerifyCode")) {
            // Tapping the verify code image asks for a new code.
            updateTitleView();
        } else if (id == ResourceUtil.getResourceId(this, "id", "ll_country_area")) {
            // Clicks within 1000 ms of the last accepted click are ignored, and ignored clicks do
            // not move lastClickTime. For example, clicks at 0, 600 and 1200 ms open the picker at
            // 0 and 1200 ms only.
            final long thisTimeClick = System.currentTimeMillis();
            boolean isFastDoubleClick = false;
            if ((thisTimeClick - lastClickTime) < 1000) {
                isFastDoubleClick = true;
            } else {
                lastClickTime = thisTimeClick;
            }
            if (!isFastDoubleClick) {
                DialogUtil.showDialog(RegistByEmailActivity.this, "country_select_title",
                        -1, countryListView, -1, -1, true, null);
            }
        } else if (id == ResourceUtil.getResourceId(this, "id", "register_button")) {
            // Clears the previous error so only the result of this attempt is shown.
            errorMsgText.setText("");
            accountName = accountInput.getText().toString();
            password = passwordInput.getText().toString();
            boolean nextStep = false;

            // The do-while(false) lets each failed check break out with nextStep still false. Only
            // the first failing check sets the error, in this order: empty account, invalid
            // account, empty password, invalid password, verify code, network.
            do {

                if (TextUtils.isEmpty(accountName)) {
                    errorMsgText.setText(getStringResId("username_not_null"));
                    break;
                }

                if (!AccountNameValidator.isValidAccountName(accountName)) {
                    errorMsgText.setText(getStringResId("lenovouser_register_error1"));
                    break;
                }

                if (TextUtils.isEmpty(password)) {
                    errorMsgText.setText(getStringResId("password_not_null"));
                    break;
                }

                if (!AccountNameValidator.isValidPassword(password)) {
                    errorMsgText.setText(getStringResId("lenovouser_register_error3"));
                    break;
                }
                // The verify code is checked only while its field is shown on screen.
                if (verifyCodeInput.isShown()) {
                    final String verifyCode = verifyCodeInput.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        errorMsgText.setText(getStringResId("forgetfail_string_empty_verify_code"));
                        break;
                    }

                    // Codes of four characters or fewer are rejected. For example, "1234" fails
                    // and "12345" passes.
                    if (verifyCode.length() <= 4) {
                        errorMsgText.setText(getStringResId("lenovouser_register_error5"));
                        break;
                    }
                }
                // The no-network case is also reported as an analytics event, separate from the
                // normal sign-up click event below.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    errorMsgText.setText(getStringResId("string_no_net_work"));
                    AnalyticsReporter.trackEvent2("lenovoid_signup", "clk_signup_mail_no_net");
                    break;
                }
                nextStep = true;

            } while (false);
            if (nextStep) {
                AnalyticsReporter.trackEvent2("lenovoid_signup", "clk_signup_mail");
                // The dialog is reused across taps; a new one is built only after
                // clearProgressDialog has dropped the old one.
                if (progressDialog != null) {
                    progressDialog.show();

                } else {
                    progressDialog = new ProgressDialog(this);
                    DialogUtil.showLoadingDialog(
                            getBaseContext(),
                            progressDialog,
                            getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                                    "com_lenovo_lsf_string_is_registing")));
                }
                // Repeated taps while a registration is pending start no second task; the dialog
                // above is still shown again.
                if (registerTask == null) {
                    registerTask = new RegistByEmailRegistTask(this);
                    // The verify code is read again as raw text, so a hidden field still passes
                    // its current contents, possibly empty.
                    registerTask.startCustomRegister(accountName,password,areaCode,verifyCodeInput.getText().toString(),region,rid,appPackageName);
                }
            }

        } else if (id == ResourceUtil.getResourceId(this, "id", "register_term")) {
            // Opens the terms page in ServiceProtocolActivity.
            launchActivity(ServiceProtocolActivity.class);
        } else if (id == ResourceUtil.getResourceId(this, "id", "register_by_phone")) {
            // Finishes this screen so the user returns to the previous one.
            finish();
        }
    }
}
