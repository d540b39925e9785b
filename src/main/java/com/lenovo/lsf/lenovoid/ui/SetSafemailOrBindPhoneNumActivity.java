/*
 * Lets the user attach a second name to the current account: a phone number when the account name
 * contains "@", otherwise a safemail address. When the isBindDeputyAccount extra is set, it
 * instead shows the name already bound, with an unbind button. getTitleText reads the
 * current_account extra, and onCreate and onResume branch on that value, so getTitleText must run
 * before them. A click validates the input and starts CheckUsernameTask. The static helpers route
 * errors to a tip or call bindPhoneNumber or bindSafemail, which validate again and start the
 * captcha task. Each task sits in a field that stays non-null while it runs, and that blocks
 * repeat clicks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置secmail,手机号,请求验证码
 */
public class SetSafemailOrBindPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Error lines under the phone and safemail inputs, written through showPhoneError and
     * showMailError.
     */
    TextView safemailErrorTip;
    TextView phoneErrorTip;

    EditText phoneEdit;
    AutoCompleteTextView safemailEdit;

    /**
     * Cached TgtData value for currentAccount, read again from the cache just before each captcha
     * task starts.
     */
    String tgtData;
    /**
     * Set only in getTitleText from the current_account extra; onCreate and onResume call contains
     * on it, so it must be non-null by then.
     */
    String currentAccount;
    String safemailAddress;
    String phoneNumber;
    /**
     * Name already bound, from the bindAccountName extra; read only when isBindDeputyAccount is
     * true, and it must then be non-null because onCreate calls contains on it.
     */
    String bindAccountName;

    String[] emailArray;
    /**
     * Local account names containing "@", rebuilt in onResume for the safemail suggestions; it
     * stays null when the current account is an email, which is why onDestroy checks it before
     * clearing.
     */
    List mailAccounts;
    ArrayAdapter suggestionAdapter;

    /**
     * Handles of running tasks: each is set when its task starts and cleared by the matching
     * on*Done helper or by onDestroy, and while it is non-null the click handlers skip starting
     * another.
     */
    BindPhoneCaptchaTask phoneBindTask;
    SafemailCaptchaTask mailBindTask;
    CheckUsernameTask verifyTask;
    UnbindAccountTask unbindTask;

    private Button sendVerifyButton;
    private Button verifyButton;
    private Button unbindButton;
    private LinearLayout hasBindLayout;
    private LinearLayout safemailLayout;
    private LinearLayout phoneLayout;

    private TextView hasBindTip;
    private TextView drawableTip;
    private TextView currentAccountText;

    TextView bindErrorTip;
    /**
     * From the isBindDeputyAccount extra, default false; true switches the screen to show the
     * existing binding instead of the input forms.
     */
    private boolean isBindDeputyAccount;
    Button clearAccountButton;

    /**
     * Static entry points for the helper tasks. The on*Done ones clear a task field once that task
     * has finished, so a later click can start a new one.
     */
    static void onUsernameCheckDone(SetSafemailOrBindPhoneNumActivity activity) {
        activity.verifyTask = null;
    }

    static void onBindCaptchaDone(SetSafemailOrBindPhoneNumActivity activity) {
        activity.phoneBindTask = null;
    }

    static void onCaptchaRequestDone(SetSafemailOrBindPhoneNumActivity activity) {
        activity.mailBindTask = null;
    }

    static void onUnbindFinished(SetSafemailOrBindPhoneNumActivity activity) {
        activity.unbindTask = null;
    }

    /**
     * Forwards to bindPhoneNumber, which reads the phone field again and re-runs every check
     * before requesting the captcha, so text edited meanwhile is validated again.
     */
    static void onPhoneAvailable(SetSafemailOrBindPhoneNumActivity activity) {
        activity.bindPhoneNumber();
    }

    static void onSafemailAvailable(SetSafemailOrBindPhoneNumActivity activity) {
        activity.bindSafemail();
    }

    /**
     * Username-check errors appear under the phone input; showBindError below puts its message
     * under the safemail input instead.
     */
    static void showUsernameError(SetSafemailOrBindPhoneNumActivity activity, int resId) {
        activity.showPhoneError(resId);
    }

    static void showBindError(SetSafemailOrBindPhoneNumActivity activity, int resId) {
        activity.showMailError(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout"
                , "com_lenovo_lsf_activity_set_safemail_and_associate_phone"));
        isBindDeputyAccount = getIntent().getBooleanExtra("isBindDeputyAccount", false);
        safemailErrorTip = (TextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_set_safemail_error_tip"));
        phoneErrorTip = (TextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id"
                , "tv_associated_phone_error_tip"));

        phoneLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "ll_associate_phone_number"));
        safemailLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "ll_set_safemail"));

        phoneEdit = (EditText) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "et_set_phone_number"));
        safemailEdit = (AutoCompleteTextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id"
                , "et_set_safemail_mailbox"));

        sendVerifyButton = (Button) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id"
                , "btn_send_verify_message"));
        verifyButton = (Button) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id"
                , "btn_set_safemail_verify"));

        bindAccountName = getIntent().getStringExtra("bindAccountName");

        hasBindLayout = (LinearLayout) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "ll_has_set"));
        drawableTip = (TextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_drawable_tip"));
        hasBindTip = (TextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_has_band__tip"));
        currentAccountText = (TextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id"
                , "tv_has_band_current_account"));
        bindErrorTip = (TextView) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id"
                , "tv_band_account_error_tip"));
        unbindButton = (Button) this.findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_set_unbind"));

        clearAccountButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "setothername_clearAccountName"));
        emailArray = getResources().getStringArray(ResourceUtil.getResourceIdNoPrefix(this, "array", "emails"));
        // Deputy-account mode: the bound name picks the icon and tip, "@" meaning a safemail and
        // anything else a phone, and both input forms are hidden.
        if (isBindDeputyAccount) {
            currentAccountText.setText(bindAccountName);
            if (bindAccountName.contains("@")) {
                drawableTip.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this, "drawable", "unbind_set_safemail_backgroud"));
                hasBindTip.setText(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_has_band_safemail"));

            } else {
                drawableTip.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this, "drawable", "unbind_associate_phone_background"));
                hasBindTip.setText(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_has_associated_phone"));
            }

            hasBindLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            safemailLayout.setVisibility(View.GONE);

        } else {
            hasBindLayout.setVisibility(View.GONE);
            if (currentAccount.contains("@")) {//判断绑定的是邮箱还是手机
                phoneLayout.setVisibility(View.VISIBLE);
                safemailLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(View.GONE);
                safemailLayout.setVisibility(View.VISIBLE);
            }
        }

        sendVerifyButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Suggestions are only needed when the safemail form is shown, that is, when the current
        // account is not an email.
        if (!currentAccount.contains("@"))//如果绑定的是手机，不做邮箱下拉框
        {
            mailAccounts = new ArrayList();
            AccountFacade.getInstance();
            String[] localAccounts = AccountFacade.getUniqueAccountNames(this);
            // A null or empty array of local names leaves mailAccounts as an empty list rather
            // than null.
            if (null != localAccounts && 0 != localAccounts.length) {
                for (String account : localAccounts) {
                    if (account.contains("@")) {
                        mailAccounts.add(account);
                    }
                }
            }
            safemailEdit.addTextChangedListener(new EmailAutoCompleteWatcher(this));
            suggestionAdapter = new ArrayAdapter(this, ResourceUtil.getResourceIdNoPrefix(this, "layout"
                    , "com_lenovo_lsf_autocomplete_item"), mailAccounts);
            safemailEdit.setOnFocusChangeListener(new AutoCompleteFocusListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers the email-account case, where onResume never built the list.
        if (null != mailAccounts) mailAccounts.clear();

        // Running tasks are cancelled with interruption and their fields cleared; any exception is
        // swallowed so super.onDestroy still runs.
        try {
            if (verifyTask != null) {//帐户是否存在
                verifyTask.cancel(true);
                verifyTask = null;
            }
            if (phoneBindTask != null) {//绑定手机
                phoneBindTask.cancel(true);
                phoneBindTask = null;
            }

            if (mailBindTask != null) {//绑定邮箱
                mailBindTask.cancel(true);
                mailBindTask = null;
            }
        } catch (Exception e) {// Ignore
        }

        super.onDestroy();
    }

    private void showPhoneError(int resId) {
        // Only an INVISIBLE tip is made visible; a GONE tip stays hidden, though its text is still
        // set.
        if (phoneErrorTip.getVisibility() == View.INVISIBLE) phoneErrorTip.setVisibility(View.VISIBLE);
        phoneErrorTip.setText(resId);
    }

    private void showMailError(int resId) {
        if (safemailErrorTip.getVisibility() == View.INVISIBLE) safemailErrorTip.setVisibility(View.VISIBLE);
        safemailErrorTip.setText(resId);
    }

    // 重新校验手机号后发起绑定手机请求
    private void bindPhoneNumber() {
        // Checks run in the order empty, format, network, and the first one that fails is the only
        // message shown; for example, an empty field never reaches the network check.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                    , "com_lenovo_lsf_string_empty_phone_number"));
        } else if (!AccountNameValidator.isValidPhoneNumber(phoneNumber)) {
            showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                    , "com_lenovo_lsf_string_account_pattern_is_wrong"));
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                    , "com_lenovo_lsf_string_no_net_work"));
        } else {
            // The event is logged and the tip cleared even when a task is already running and no
            // new request starts.
            AnalyticsReporter.trackEvent("lenovoid_bindname", "clk_bind_name_phone");
            phoneErrorTip.setText("");
            // A non-null task blocks a second request until onBindCaptchaDone clears it.
            if (phoneBindTask == null) {
                AccountFacade.getInstance();
                // tgtData is refreshed from the cache for currentAccount right before the task is
                // created.
                tgtData = AccountFacade.getCachedValue(this, "TgtData", currentAccount);
                phoneBindTask = new BindPhoneCaptchaTask(this, (byte) 0);
                phoneBindTask.execute();
            }
        }
    }

    // 重新校验邮箱后发起绑定邮箱请求
    private void bindSafemail() {
        // Same three checks as bindPhoneNumber, using the email validator and writing messages
        // under the safemail tip.
        safemailAddress = safemailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(safemailAddress)) {
            showMailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                    , "com_lenovo_lsf_string_account_is_empty"));
        } else if (!AccountNameValidator.isValidEmail(safemailAddress)) {
            showMailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                    , "com_lenovo_lsf_string_email_patter_is_wrong"));
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            showMailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                    , "com_lenovo_lsf_string_no_net_work"));
        } else {
            AnalyticsReporter.trackEvent("lenovoid_bindname", "clk_bind_name_mail");
            safemailErrorTip.setText("");
            // A non-null task blocks a second request until onCaptchaRequestDone clears it.
            if (mailBindTask == null) {
                AccountFacade.getInstance();
                tgtData = AccountFacade.getCachedValue(this, "TgtData", currentAccount);
                mailBindTask = new SafemailCaptchaTask(this, (byte) 0);
                mailBindTask.execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on each click and compared in turn; a view matching none of
        // them does nothing.
        if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_set_safemail_back")) {
            finish();
        } else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_send_verify_message")) {
            phoneNumber = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_empty_phone_number"));
            } else if (!AccountNameValidator.isValidPhoneNumber(phoneNumber)) {//验证是有效的手机号码
                showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_account_pattern_is_wrong"));
            } else if (!NetworkUtil.isNetworkAvailable(this)) {//检查网络是否可用
                showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_no_net_work"));
            } else if (verifyTask == null) {
                phoneErrorTip.setText("");
                // The third argument tells CheckUsernameTask that the input is a phone number, not
                // a safemail; the safemail branch passes true.
                verifyTask = new CheckUsernameTask(this, phoneEdit.getText().toString().trim(), false);
                verifyTask.execute();
            }
        } else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_set_safemail_verify")) {
            safemailAddress = safemailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(safemailAddress)) {
                showMailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_account_is_empty"));
            } else if (!AccountNameValidator.isValidEmail(safemailAddress)) {//验证邮箱格式
                showMailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_email_patter_is_wrong"));
            } else if (!NetworkUtil.isNetworkAvailable(this)) {//检查网络是否可用
                showMailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_no_net_work"));
            } else if (verifyTask == null) {
                safemailErrorTip.setText("");
                verifyTask = new CheckUsernameTask(this, safemailEdit.getText().toString().trim(), true);
                verifyTask.execute();
            }
        } else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_set_unbind")) {
            // Unbinding only checks the network, with its error going to bindErrorTip; a running
            // unbindTask blocks a second start until onUnbindFinished clears it.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                bindErrorTip.setText(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_no_net_work"));
            } else if (unbindTask == null) {
                unbindTask = new UnbindAccountTask(this, (byte) 0);
                unbindTask.execute();
            }
        } else if (viewId == ResourceUtil.getResourceIdNoPrefix(this, "id", "setothername_clearAccountName")) {
            // Clearing only empties the safemail field; the phone field is left as it is.
            safemailEdit.setText("");
        }
    }

    @Override
    public final String getTitleText() {
        // Besides building the title, this is where currentAccount gets its value; an "@" account
        // gets the associate-phone title and any other account gets the set-safemail title,
        // matching the form onCreate shows.
        currentAccount = getIntent().getStringExtra("current_account");
        return currentAccount.contains("@") ? getString(ResourceUtil.getResourceIdNoPrefix(this, "string"
                , "com_lenovo_lsf_string_associated_with_phone_number")) : getString(ResourceUtil.getResourceIdNoPrefix(this, "string"
                , "com_lenovo_lsf_string_set_safemail"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 5 together with resultCode 6 closes this screen as well; any other
        // result leaves it open.
        if (requestCode == 5 && resultCode == 6) finish();
    }
}
