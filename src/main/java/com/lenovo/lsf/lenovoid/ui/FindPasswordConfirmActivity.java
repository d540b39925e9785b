/*
 * Final step of password recovery: it shows where the code was sent, locks resending behind a
 * countdown, and submits the typed code with a new password. onCreate reads the account from the
 * intent, wires the three clickable views to onClick, creates an SMS code observer and starts the
 * countdown timer. Background tasks and the countdown task live in fields, and a null check on
 * each means only one of that kind runs at a time. The package-visible static helpers let other
 * code in the package update the resend view, show an error tip, reset the countdown and null
 * those fields. onDestroy cancels a pending resend task and unregisters the SMS observer.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.Timer;

/**
 * The last of getting back password activity, you can reset your
 * password after input the message-code you received.
 *
 */
public class FindPasswordConfirmActivity extends BaseActivity implements View.OnClickListener {

    private ImageView visiblePasswordIcon;
    private TextView errorTipView;
    private TextView accountView;
    private TextView accountTypeView;
    TextView resendCodeView;
    EditText verifyCodeInput;
    private EditText newPasswordInput;
    private Button confirmButton;

    /**
     * Each task field doubles as an in-flight guard: while it is non-null no second task of that
     * kind is started, so it has to be set back to null through its clear helper before another
     * can run.
     */
    FindPasswordLoginTask sendCodeTask;
    /**
     * Created lazily in updateTitleView; both are only nulled through clearTimer and
     * clearCountdownTask.
     */
    Timer timer;
    FindPasswordCountdownTask countdownTask;// updates countdown

    String findPasswordAccount;// the account to find password
    String verifyCode;// the code of the account
    String newPassword;// the new password

    FindPasswordResendCaptchaTask resendTask;// resend captcha
    FindPasswordSubmitTask resetTask;
    SmsCodeObserver smsReceiver;

    private boolean passwordVisible = false;
    /**
     * Filled from resources in onCreate, before the countdown starts, so the resend view never
     * shows a null label.
     */
    String resendText = null;
    /**
     * Seconds shown on the resend view; resetCountdown puts it back to 60.
     */
    int countdown = 60;// 60 seconds
    FindPasswordConfirmHandler uiHelper = null;

    String appPackageName;

    String rid;

    /**
     * Static wrapper so code outside the class can reach the private showErrorMessage.
     */
    static void showError(FindPasswordConfirmActivity activity, int resId) {
        activity.showErrorMessage(resId);
    }

    /**
     * what == 0 shows the remaining countdown, anything else re-enables resending
     */
    static void updateResendView(FindPasswordConfirmActivity activity, Message message) {
        if (message.what == 0) {
            // When AppConfig reports overseas only the number is shown, e.g. 42; otherwise it
            // follows the label in parentheses, so a label "Resend" with 42 gives "Resend(42)".
            if (AppConfig.isOverseas(activity)) {
                activity.resendCodeView.setText(String.valueOf(activity.countdown));
            } else {
                activity.resendCodeView.setText(activity.resendText + "(" + activity.countdown + ")");
            }
            // Disabled and unclickable while counting, so onClick cannot start a resend task.
            activity.resendCodeView.setClickable(false);
            activity.resendCodeView.setEnabled(false);
        } else {
            // Any non-zero what restores the plain label and lets the view be clicked again.
            activity.resendCodeView.setText(activity.resendText);
            activity.resendCodeView.setClickable(true);
            activity.resendCodeView.setEnabled(true);
        }
    }

    /**
     * Restores 60 and returns the value just stored; the clear helpers below likewise return the
     * null they store.
     */
    static int resetCountdown(FindPasswordConfirmActivity activity) {
        activity.countdown = 60;
        return 60;
    }

    static FindPasswordCountdownTask clearCountdownTask(FindPasswordConfirmActivity activity) {
        activity.countdownTask = null;
        return null;
    }

    static Timer clearTimer(FindPasswordConfirmActivity activity) {
        activity.timer = null;
        return null;
    }

    static FindPasswordResendCaptchaTask clearResendTask(FindPasswordConfirmActivity activity) {
        activity.resendTask = null;
        return null;
    }

    static FindPasswordSubmitTask clearResetTask(FindPasswordConfirmActivity activity) {
        activity.resetTask = null;
        return null;
    }

    /**
     * Starts a FindPasswordLoginTask only if none is held, so repeated calls do nothing until
     * clearSendCodeTask has run.
     */
    static void startSendCodeTask(FindPasswordConfirmActivity activity) {
        if (activity.sendCodeTask == null) {
            activity.sendCodeTask = new FindPasswordLoginTask(activity, (byte) 0);
            activity.sendCodeTask.execute();
        }
    }

    static FindPasswordLoginTask clearSendCodeTask(FindPasswordConfirmActivity activity) {
        activity.sendCodeTask = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resendText = getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                "com_lenovo_lsf_string_resend"));
        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
                "com_lenovo_lsf_activity_findpwd_confirm"));
        uiHelper = new FindPasswordConfirmHandler(this);

        visiblePasswordIcon = (ImageView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "iv_findpwd_confirm_visible_password"));
        errorTipView = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_find_pwd_confirm_error_tip"));
        accountView = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_findpwd_confirm_account"));
        accountTypeView = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_findpwd_confirm_account_type"));
        resendCodeView = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_findpwd_confirm_reget_code"));
        verifyCodeInput = (EditText) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "et_findpwd_confirm_verify_code"));
        newPasswordInput = (EditText) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "et_findpwd_confirm_new_password"));
        // Keeps the password field in sans-serif, since password input types can otherwise render
        // in a monospace font.
        newPasswordInput.setTypeface(Typeface.SANS_SERIF);
        confirmButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                "btn_findpwd_confirm_ok_and_login"));

        // INVISIBLE hides the new-password label but keeps its space, so the rest of the layout
        // does not shift.
        if (AppConfig.isOverseas(this)) {
            TextView new_password_tv = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
                    "tv_new_password"));
            new_password_tv.setVisibility(View.INVISIBLE);
        }

        Intent intent = getIntent();
        // The findpwdAccount extra is required: a null value makes the contains check below throw.
        findPasswordAccount = intent.getStringExtra("findpwdAccount");
        rid = intent.getStringExtra("rid");
        appPackageName = intent.getStringExtra("appPackageName");
        if (findPasswordAccount.contains("@") || AppConfig.isOverseas(this)) {
            accountTypeView
                    .setText(getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                            "com_lenovo_lsf_string_captcha_email_has_sent_to_your_mailbox")));
        } else {
            accountTypeView.setText(getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                    "com_lenovo_lsf_string_msg_of_captcha_send_to_your_phone")));
        }
        accountView.setText(findPasswordAccount);

        confirmButton.setOnClickListener(this);
        resendCodeView.setOnClickListener(this);
        visiblePasswordIcon.setOnClickListener(this);

        // Kept in a field so onDestroy can unregister it.
        smsReceiver = new SmsCodeObserver(this, new FindPasswordSmsListener(this, (byte) 0));

        // Starts the countdown at once, so resending stays locked until updateResendView is called
        // with a non-zero what.
        updateTitleView();
    }

    /**
     * start timer to count down time
     */
    final void updateTitleView() {
        // Locked before scheduling so the view cannot be clicked before the first tick arrives.
        resendCodeView.setEnabled(false);
        resendCodeView.setClickable(false);
        if (timer == null) {
            timer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new FindPasswordCountdownTask(this, (byte) 0);
        }
        // Runs the task now and then every second. A TimerTask can be scheduled only once and a
        // cancelled Timer accepts no tasks, so a second call needs countdownTask, and a cancelled
        // timer, cleared first so fresh ones are made above.
        timer.schedule(countdownTask, 0, 1 * 1000);// 1 second
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a request already running finish without interruption; nulling the
        // field drops the in-flight guard.
        if (resendTask != null) {
            resendTask.cancel(false);
            resendTask = null;
        }

        // Stops SMS code callbacks reaching an activity that is being destroyed.
        if (smsReceiver != null) {
            smsReceiver.unregister();
            smsReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * show error message when input is wrong
     * @param resId
     */
    private void showErrorMessage(int resId) {
        // Only an INVISIBLE tip is made visible; a GONE one stays hidden even though its text is
        // updated.
        if (errorTipView.getVisibility() == View.INVISIBLE) {
            errorTipView.setVisibility(View.VISIBLE);
        }
        errorTipView.setText(resId);
    }

    @Override
    public void onClick(android.view.View view) {
        // The ids come from a runtime resource lookup rather than constants, so the views are told
        // apart by an if chain instead of a switch.
        int vid = view.getId();
        if (vid == ResourceUtil.getResourceIdNoPrefix(this, "id",
                "btn_findpwd_confirm_ok_and_login")) {
            /**
             * submit result
             */
            verifyCode = verifyCodeInput.getText().toString().trim();
            // The code is trimmed but the password is not, so leading or trailing spaces become
            // part of the new password.
            newPassword = newPasswordInput.getText().toString();
            // Checks run in this order and only the first failure is shown: empty code, empty
            // password, code pattern, password pattern, then network. For example, an empty code
            // and an empty password report only the empty code.
            if (TextUtils.isEmpty(verifyCode)) {
                showErrorMessage(ResourceUtil.getResourceIdNoPrefix(this, "string",
                        "com_lenovo_lsf_string_captcha_is_empty"));
            } else if (TextUtils.isEmpty(newPassword)) {
                showErrorMessage(ResourceUtil.getResourceIdNoPrefix(this, "string",
                        "com_lenovo_lsf_string_password_is_empty"));
            } else if (!AccountNameValidator.isValidCaptcha(verifyCode)) {
                showErrorMessage(ResourceUtil.getResourceIdNoPrefix(this, "string",
                        "com_lenovo_lsf_string_captcha_pattern_is_wrong"));
            } else if (!AccountNameValidator.isValidPassword(newPassword)) {
                showErrorMessage(ResourceUtil.getResourceIdNoPrefix(this, "string",
                        "com_lenovo_lsf_string_password_pattern_is_wrong"));
            } else if (!NetworkUtil.isNetworkAvailable(this)) {
                showErrorMessage(ResourceUtil.getResourceIdNoPrefix(this, "string",
                        "com_lenovo_lsf_string_no_net_work"));
            } else {
                if (resetTask == null) {// prevent from repeating sending
                    // The field stays set until clearResetTask runs, so further taps do nothing
                    // until then.
                    resetTask = new FindPasswordSubmitTask(this, (byte) 0);
                    resetTask.execute();
                }
            }
        } else if (vid == ResourceUtil.getResourceIdNoPrefix(this, "id",
                "tv_findpwd_confirm_reget_code")) {
            /**
             * resend code
             */
            if (resendTask == null) {// prevent from repeating sending
                // Held until clearResendTask or onDestroy nulls it.
                resendTask = new FindPasswordResendCaptchaTask(this, (byte) 0);
                resendTask.execute();
            }
        } else if (vid == ResourceUtil.getResourceIdNoPrefix(this, "id",
                "iv_findpwd_confirm_visible_password")) {
            /**
             * set password visible or not
             */
            if (!passwordVisible)
                newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            else
                newPasswordInput.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            // The flag flips after the transformation is chosen, so the icon below follows the new
            // state: plain text gets the invisible icon, masked text the visible one.
            passwordVisible = !passwordVisible;
            if (passwordVisible)
                visiblePasswordIcon
                        .setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this,
                                "drawable", "com_lenovo_lsf_password_invisible_icon"));
            else
                visiblePasswordIcon.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this,
                        "drawable", "com_lenovo_lsf_password_visible_icon"));
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            newPasswordInput.setSelection(newPasswordInput.length());// move
                                                                     // cursor to
                                                                     // end
        }
    }

    @Override
    public final String getTitleText() {
        // Title supplied to BaseActivity for this screen.
        return getString(ResourceUtil.getResourceIdNoPrefix(this, "string",
                "com_lenovo_lsf_login_common_findpassword"));
    }

}
