/*
 * Checks a verification code for the phone number or safemail passed in as subAccount.
 * getTitleText reads that extra and sets isPhone, and onCreate shows the safemail form when the
 * value contains "@" and the phone form otherwise. onCreate then starts a once-per-second timer
 * that drives the resend-button countdown, and on the phone path it also registers an
 * SmsCodeObserver. Either resend button starts CaptchaTask, and either OK button validates the
 * typed code and starts PhoneCaptchaTask with a freshly read tgtData. Task and timer fields stay
 * non-null while active, which blocks duplicates, and onDestroy cancels them all.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.Timer;

/**
 * 手机&&邮箱验证码验证
 * <p>
 * 设置密保生成验证码
 */
public class SetSafemailOrBindPhoneNumConfirmActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneCodeEdit;
    private EditText safemailCodeEdit;
    private TextView phoneErrorTip;
    private TextView safemailErrorTip;
    private TextView phoneAccountText;
    private TextView safemailAccountText;
    LinearLayout safemailConfirmLayout;
    private LinearLayout phoneConfirmLayout;

    Button phoneResendButton;
    Button safemailResendButton;
    private Button phoneOkButton;
    private Button safemailOkButton;

    /**
     * Taken from the currentAccount extra and used as the key when reading TgtData from the cache.
     */
    private String currentAccount;//正在操作的帐户
    String tgtData;
    /**
     * Set in getTitleText and read by onCreate, which calls contains on it, so getTitleText must
     * run first.
     */
    String subAccount;//手机或则邮箱
    String captchaCode;

    /**
     * CaptchaTask is started by both resend buttons and PhoneCaptchaTask by both OK buttons; each
     * field blocks a second start of its task while set.
     */
    CaptchaTask captchaTask;
    PhoneCaptchaTask phoneCaptchaTask;
    PhoneCountdownTask phoneCountdownTask;
    CountdownTimerTask safemailCountdownTask;

    /**
     * Each countdown task runs on its own Timer; onDestroy cancels both the tasks and the timers.
     */
    Timer phoneTimer;
    Timer safemailTimer;

    /**
     * Created only on the phone path, so it is null for a safemail, and onDestroy checks it before
     * unregistering.
     */
    SmsCodeObserver resendHelper;
    String resendText = null;
    /**
     * Seconds shown in brackets on the resend button while a countdown message with what 0
     * arrives; it starts at 60.
     */
    int countdown = 60;
    /**
     * Both are created before the layout is set: the phone one is a WeakActivityHandler, the
     * safemail one a MailCodeHandler, and both are given this activity.
     */
    Handler phoneHandler = null;
    Handler safemailHandler = null;

    boolean isPhone;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        resendText = getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                "com_lenovo_lsf_registersuccess_string_resend"));
        phoneHandler = new WeakActivityHandler(this);
        safemailHandler = new MailCodeHandler(this);

        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
                "com_lenovo_lsf_activity_set_safemail_and_associate_phone_confirm"));
        safemailConfirmLayout = (LinearLayout) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "ll_set_safemail_confirm_layout"));
        phoneConfirmLayout = (LinearLayout) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "ll_associated_phone_number_confirm_layout"));

        phoneErrorTip = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_associated_phone_number_confirm_error_tip"));
        safemailErrorTip = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_set_safemail_confirm_error_tip"));

        phoneAccountText = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_associated_phone_number"));
        safemailAccountText = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_set_safemail_account"));

        phoneCodeEdit = (EditText) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "et_associated_phone_verify_code"));
        phoneResendButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "btn_associated_phone_reget_code"));//重新发送
        phoneOkButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "btn_associated_phone_ok"));

        safemailResendButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "btn_set_safemail_reget_code"));
        safemailOkButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "btn_set_safemail_ok"));
        safemailCodeEdit = (EditText) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "et_set_safemail_verify_code"));

        currentAccount = getIntent().getStringExtra("currentAccount");//正在操作的帐户
        // Both account labels get subAccount, but only the layout matching it is made visible
        // below.
        phoneAccountText.setText(subAccount);
        safemailAccountText.setText(subAccount);
        if (subAccount.contains("@")) {
            safemailConfirmLayout.setVisibility(View.VISIBLE);
            phoneConfirmLayout.setVisibility(View.GONE);
        } else {
            safemailConfirmLayout.setVisibility(View.GONE);
            phoneConfirmLayout.setVisibility(View.VISIBLE);
        }
        phoneResendButton.setOnClickListener(this);
        phoneOkButton.setOnClickListener(this);

        safemailResendButton.setOnClickListener(this);
        safemailOkButton.setOnClickListener(this);
        AccountFacade.getInstance();
        // tgtData is read once here and again in verifyCode before each submission.
        tgtData = AccountFacade.getCachedValue(this, "TgtData", currentAccount);

        // The SMS observer is only set up when subAccount has no "@"; its listener is given this
        // activity.
        if (!subAccount.contains("@")) {
            resendHelper = new SmsCodeObserver(this, new ConfirmStatusListener(this, (byte) 0));
        }
        // The countdown starts at once: the safemail path calls startSafemailCountdown and the
        // phone path calls updateTitleView.
        if (subAccount.contains("@")) {
            startSafemailCountdown();
        } else {
            updateTitleView();
        }
    }

    /**
     * Used on the phone path: clears the phone error tip, disables the phone resend button, and
     * schedules CountdownTimerTask on safemailTimer to run at once and then every 1000 ms; a
     * java.util.TimerTask can be scheduled only once, so another call needs a new task in that
     * field.
     */
    final void updateTitleView() {
        phoneErrorTip.setText("");
        phoneResendButton.setEnabled(false);
        phoneResendButton.setClickable(false);

        if (safemailTimer == null) safemailTimer = new Timer();
        if (safemailCountdownTask == null) safemailCountdownTask = new CountdownTimerTask(this);

        safemailTimer.schedule(safemailCountdownTask, 0, 1000);
    }

    /**
     * Used on the safemail path: the same steps as updateTitleView for the safemail tip and
     * button, with PhoneCountdownTask scheduled on phoneTimer.
     */
    final void startSafemailCountdown() {
        safemailErrorTip.setText("");
        safemailResendButton.setEnabled(false);
        safemailResendButton.setClickable(false);

        if (phoneTimer == null) phoneTimer = new Timer();
        if (phoneCountdownTask == null) phoneCountdownTask = new PhoneCountdownTask(this);

        phoneTimer.schedule(phoneCountdownTask, 0, 1000);
    }

    // 倒计时中显示剩余秒数并禁用按钮，结束后恢复重新发送
    private void updatePhoneResendButton(Message message) {
        // A message with what 0 means the countdown is still running: with countdown 42 the button
        // reads resendText followed by "(42)" and is disabled; any other what restores the plain
        // text and enables the button.
        if (message.what == 0) {
            phoneResendButton.setText(resendText + "(" + countdown + ")");
            phoneResendButton.setClickable(false);
            phoneResendButton.setEnabled(false);
        } else {
            phoneResendButton.setText(resendText);
            phoneResendButton.setClickable(true);
            phoneResendButton.setEnabled(true);
        }
    }

    // 倒计时中显示剩余秒数并禁用按钮，结束后恢复重新发送
    private void updateSafemailResendButton(Message message) {
        // Same rule as updatePhoneResendButton, applied to the safemail resend button.
        if (message.what == 0) {
            safemailResendButton.setText(resendText + "(" + countdown + ")");
            safemailResendButton.setClickable(false);
            safemailResendButton.setEnabled(false);
        } else {
            safemailResendButton.setText(resendText);
            safemailResendButton.setClickable(true);
            safemailResendButton.setEnabled(true);
        }
    }

    private void showSafemailError(int messageId) {
        // Only an INVISIBLE tip is made visible; a GONE tip stays GONE, though its text changes.
        if (safemailErrorTip.getVisibility() == View.INVISIBLE) safemailErrorTip.setVisibility(View.VISIBLE);
        safemailErrorTip.setText(messageId);
    }

    private void showPhoneError(int messageId) {
        if (phoneErrorTip.getVisibility() == View.INVISIBLE) phoneErrorTip.setVisibility(View.VISIBLE);
        phoneErrorTip.setText(messageId);
    }

    private void requestCaptcha() {
        // A non-null captchaTask means a request is running, so another resend click on either
        // form is ignored.
        if (captchaTask == null) {
            captchaTask = new CaptchaTask(this);
            captchaTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info("SetSafemailOrBindPhoneNumConfirmActivity", "void onDestroy()");
        // Unregistered first, and only on the phone path, where the observer exists.
        if (resendHelper != null) {
            resendHelper.unregister();
            resendHelper = null;
        }
        // Tasks are cancelled with interruption, the countdown TimerTasks and Timers are cancelled
        // so no further ticks run, and every field is nulled; exceptions are swallowed so
        // super.onDestroy still runs.
        try {
            // Cancel task
            if (null != captchaTask) {
                captchaTask.cancel(true);
                captchaTask = null;
            }
            if (phoneCaptchaTask != null) {
                phoneCaptchaTask.cancel(true);
                phoneCaptchaTask = null;
            }
            if (phoneCountdownTask != null) {
                phoneCountdownTask.cancel();
                phoneCountdownTask = null;
            }
            if (safemailCountdownTask != null) {
                safemailCountdownTask.cancel();
                safemailCountdownTask = null;
            }
            if (phoneTimer != null) {
                phoneTimer.cancel();
                phoneTimer = null;
            }
            if (safemailTimer != null) {
                safemailTimer.cancel();
                safemailTimer = null;
            }
        } catch (Exception e) {// Ignore
        }

        super.onDestroy();
    }

    private void verifyCode() {
        AccountFacade.getInstance();
        // Both OK buttons end here, so a safemail code is also submitted through PhoneCaptchaTask;
        // tgtData is re-read from the cache first.
        tgtData = AccountFacade.getCachedValue(this, "TgtData", currentAccount);
        if (phoneCaptchaTask == null) {
            phoneCaptchaTask = new PhoneCaptchaTask(this);
            phoneCaptchaTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both forms use the same checks: empty, then format through isValidCaptcha, then network;
        // the first failure shows its message and stops.
        if (id == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_associated_phone_reget_code")) {
            requestCaptcha();
        } else if (id == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_associated_phone_ok")) {
            // The trimmed code is kept in captchaCode, the field both OK branches fill before
            // verifyCode runs.
            captchaCode = phoneCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(captchaCode)) {
                showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_captcha_is_empty"));
            } else if (!AccountNameValidator.isValidCaptcha(captchaCode)) {//验证有效验证码
                showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_captcha_pattern_is_wrong"));
            } else if (!NetworkUtil.isNetworkAvailable(this)) {//检查网络是否可用
                showPhoneError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_no_net_work"));
            } else {
                verifyCode();
            }
        } else if (id == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_set_safemail_reget_code")) {
            requestCaptcha();
        } else if (id == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_set_safemail_ok")) {
            captchaCode = safemailCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(captchaCode)) {
                showSafemailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_captcha_is_empty"));
            } else if (!AccountNameValidator.isValidCaptcha(captchaCode)) {//验证有效验证码
                showSafemailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_captcha_pattern_is_wrong"));
            } else if (!NetworkUtil.isNetworkAvailable(this)) {//检查网络是否可用
                showSafemailError(ResourceUtil.getResourceIdNoPrefix(this, "string"
                        , "com_lenovo_lsf_string_no_net_work"));
            } else {
                verifyCode();
            }
        }
    }

    @Override
    public final String getTitleText() {
        String titleText;
        // subAccount and isPhone are set here rather than in onCreate, and onCreate relies on
        // subAccount already holding the extra.
        subAccount = getIntent().getStringExtra("subAccount");

        if (subAccount.contains("@")) {//检测输入从界面传过来的帐户是手机还是邮箱
            isPhone = false;
            titleText = getString(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_set_safemail"));
        } else {
            isPhone = true;
            titleText = getString(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_associated_with_phone_number"));
        }

        return titleText;
    }

}
