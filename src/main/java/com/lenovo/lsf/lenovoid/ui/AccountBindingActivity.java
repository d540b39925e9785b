/*
 * Runs the screen that binds a third-party sign-in to a local account, in one of four modes held
 * in bindingState. onCreate picks the mode from the launch intent extras and from whether a SIM
 * card is present. onResume looks up the views and shows the panel for that mode. Clicks either
 * start one-tap SMS authentication on a worker thread or check the typed account and password and
 * start a login thread. The static helpers let those threads, the handler and the listeners reach
 * private state. The volatile flags cancelled, timedOut and destroyed carry the state those
 * threads read.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.util.SmsUtil;
import com.lenovo.lsf.lenovoid.util.OneKeyInfo;

import java.net.URL;

public class AccountBindingActivity extends Activity implements OnClickListener {
    /**
     * A password must be 4 to 20 characters long, and an account without '@' must be exactly 11
     * characters long.
     */
    private static final int INPUT_PASSWORD_MAX_LENGTH = 20;
    private static final int INPUT_PASSWORD_MIN_LENGTH = 4;
    private static final int INPUT_USERNAME_LENGTH = 11;
    /**
     * Request code for FindPasswordActivity. onActivityResult logs in straight away only when this
     * code comes back together with result code 8.
     */
    private static final int REQUEST_CODE_FIND_PASSWORD = 7;
    /**
     * These are the values of bindingState; -1 means no mode has been chosen yet. STATE_MESSAGE
     * shows the SMS panel, STATE_NOT_BINDED shows the panel naming the intent's account,
     * STATE_INPUT prefills the account editor, and STATE_ONEKEY shows the input form.
     */
    private static final int STATE_INPUT = 2;
    private static final int STATE_MESSAGE = 1;
    private static final int STATE_NOT_BINDED = 3;
    private static final int STATE_ONEKEY = 4;
    String accessToken;
    /**
     * Polling thread started by startAuthentication. onClick and onDestroy set cancelled and
     * interrupt it before dropping the reference.
     */
    private Thread authThread;
    boolean canSubmit;
    Button clearAccountButton;
    /**
     * Set by markInputError and cleared by hideError.
     */
    boolean inputError;
    /**
     * True while the "binding another" form is shown. onBackPressed then returns to the earlier
     * panel instead of closing the activity.
     */
    private boolean isBindingAnother;
    private boolean isSso;
    String oauthVersion;
    private boolean passwordVisible;
    ImageView photoImage;
    private ProgressDialog progressDialog;
    String refreshToken;
    /**
     * In airplane mode this only shows a long toast. Otherwise it opens a progress dialog whose
     * cancel button works, then starts an AccountPollThread on this activity. The method
     * overwrites authThread, so a caller that may already have one running must stop it first, as
     * onClick does.
     */
    final void startAuthentication() {
        if (SmsUtil.isAirplaneModeOn(this)) {
            Toast.makeText(this,
                    ResourceUtil.getResourceId(this, "string", "onekey_airplanemode"), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        showProgress(getString(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_authentication_title")),
                getString(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_authentication_tips")),
                true);
        authThread = new AccountPollThread(this);
        authThread.start();
    }
    RelativeLayout accountNameLayout;
    SmsReceiver smsReceiver;
    private Button showPasswordButton;
    OneKeyInfo oneKeyInfo;
    ImageView accountIcon;
    /**
     * bindingState as it was before "binding another" switched to the input form; onBackPressed
     * restores it.
     */
    private int previousState;
    EditText passwordEdit;
    ArrayAdapter accountAdapter;
    /**
     * Volatile, so a write made on the UI thread is seen by other threads that read the flag. It
     * is set before authThread is interrupted.
     */
    volatile boolean cancelled;
    /**
     * Account names loaded on every onResume. They back the autocomplete adapter and are replaced
     * by an empty array in onDestroy.
     */
    String[] savedAccounts;
    String account;
    String[] emailSuffixes;
    String password;
    String requestId;
    String thirdPartyName;
    String thirdPartyDesc;
    private String accountExisted;
    private String profileImageUrl;
    private ImageView titleBackImage;
    private String screenName;
    private String revealScreenName;
    String appPackageName;
    String appSign;
    String appKey;
    /**
     * The current screen mode. It is set in onCreate, changed by the "binding another" click and
     * restored by onBackPressed.
     */
    int bindingState;
    ImageView passwordIcon;
    ActivityHandler bindingHelper;
    private TextView accountNameText;
    private TextView descriptionText;
    private LinearLayout accountBindingLayout;
    private TextView forgetPasswordText;
    private TextView inputHintText;
    private LinearLayout inputLayout;
    private TextView welcomeText;
    private TextView titleText;
    private Thread loginThread;
    /**
     * Set by handleTimeout and reset by clearTimedOut.
     */
    volatile boolean timedOut;
    AutoCompleteTextView accountEdit;
    private LinearLayout bindingAnotherLayout;
    private TextView bindingAnotherText;
    RelativeLayout passwordLayout  ;
    private TextView errorText;
    private LinearLayout errorLayout;
    /**
     * Set first in onDestroy, so that handleOneKeyLogin, and any thread reading it, skips work
     * once the activity is torn down.
     */
    volatile boolean destroyed ;
    /**
     * Static, so the 500 ms click debounce in onClick is shared by every instance of this
     * activity.
     */
    private static long lastClickTime;
    
    /**
     * bindingState and previousState start at -1, meaning no mode yet; onCreate always replaces
     * bindingState.
     */
    public AccountBindingActivity() {

        isSso = false;
        passwordVisible = false;
        isBindingAnother = false;
        progressDialog = null;
        previousState = -1;
        bindingState = -1;
        canSubmit = true;
        cancelled = false;
        authThread = null;
        loginThread = null;
    }

    /**
     * Sets timedOut and then shows the time-out text in the error bar. It updates views, so it
     * must run on the UI thread after onResume has looked up errorText.
     */
    static void handleTimeout(AccountBindingActivity activity) {
        activity.timedOut = true;
        activity.showError(activity.getResources()
                .getString(ResourceUtil.getResourceId(activity, "string", "register_time_out")));
    }

    /**
     * Listens for the "SMS_SEND_ACTION" broadcast. The receiver unregisters itself after the first
     * matching broadcast, but smsReceiver is never set to null. A later unregisterSmsReceiver call
     * therefore throws and has the exception caught and printed.
     */
    static void registerSmsReceiver(AccountBindingActivity activity) {
        activity.smsReceiver = new SmsReceiver(activity);
        IntentFilter filter = new IntentFilter("SMS_SEND_ACTION");
        activity.registerReceiver(activity.smsReceiver, filter);
    }

    /**
     * Shows a dialog with retry and cancel buttons; SendFailureDialogListener handles the buttons.
     */
    static void showSendFailureDialog(AccountBindingActivity activity) {
        DialogUtil.showDialog(activity, "lenovouser_onekey_error_titlt",
                ResourceUtil.getResourceId(activity, "string", "lenovouser_register_sendfailure"), null,
                ResourceUtil.getResourceId(activity, "string", "lenovouser_btn_retry"),
                ResourceUtil.getResourceId(activity, "string", "lenovouser_btn_cancel"), true,
                new SendFailureDialogListener(activity));
    }

    /**
     * Always returns false. markCancelled below always returns true.
     */
    static boolean clearTimedOut(AccountBindingActivity activity) {
        activity.timedOut = false;
        return false;
    }

    static boolean markCancelled(AccountBindingActivity activity) {
        activity.cancelled = true;
        return true;
    }

    /**
     * Opens a network stream, so callers must run it off the main thread.
     */
    static Bitmap downloadBitmap(String url) {
        return loadBitmap(url);
    }

    static void showErrorFor(AccountBindingActivity activity, int messageId) {
        activity.showErrorResId(messageId);
    }

    /**
     * Takes the username and password from the message's Bundle and stores the username in
     * Settings.System under "lenovo_phone_number_tag". It then logs in with isNotInputScreen set
     * to true. It does nothing once the activity is destroyed.
     */
    static void handleOneKeyLogin(AccountBindingActivity activity, Message message) {
        if (!activity.destroyed) {
            Bundle data = message.getData();
            activity.account = data.getString("username");
            activity.password = data.getString("password");
            Settings.System.putString(activity.getContentResolver(), "lenovo_phone_number_tag", activity.account);
            activity.login(true);
        }
    }

    static void markInputErrorFor(AccountBindingActivity activity, boolean hasNotInputAccount) {
        activity.markInputError(hasNotInputAccount);
    }
    
    /**
     * Returns null on any failure, such as a malformed URL, an I/O error or data that is not an
     * image, because every exception is caught.
     */
    private static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
        } catch (Exception e) {
        }
        return bitmap;
    }
    
    /**
     * A find-password result with code 8 logs in at once with the returned credentials. Any other
     * RESULT_OK result carrying "username", including one from the find-password screen, only puts
     * that account in the editor, clears the password and the error bar, and does not log in.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FIND_PASSWORD && resultCode == 8) {
            account = data.getStringExtra("UserName");
            password = data.getStringExtra("Password");
            login(false);
        } else if (resultCode == RESULT_OK) {
            String exiAccount = data.getStringExtra("username");
            if (exiAccount != null) {
                account = exiAccount;
                passwordEdit.setText("");
                accountEdit.setText(exiAccount);
                accountEdit.setSelection(exiAccount.length());
                hideError();
            }
        }
    }
    
    /**
     * Each view id is resolved through ResourceUtil at click time, and the branches are checked in
     * order.
     */
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 500 ms
        boolean isfastclick = (currentTime - lastClickTime) < 500;
        if (isfastclick) {
            return;
        }
        lastClickTime = currentTime;
        int id = view.getId();
        if (id == ResourceUtil
                .getResourceId(this, "id", "account_binding_ok")) {
            // In SMS mode the OK button restarts authentication. A running poll thread is flagged
            // cancelled and interrupted. The flag is then cleared before startAuthentication, so
            // the new thread does not start out cancelled.
            if (bindingState == STATE_MESSAGE) {
                if (SmsUtil.isAirplaneModeOn(this)) {
                    Toast.makeText(
                            this,
                            ResourceUtil.getResourceId(this, "string",
                                    "onekey_airplanemode"), 1).show();
                } else {
                    if (authThread != null) {
                        cancelled = true;
                        try {
                            authThread.interrupt();
                        } catch (Exception ed) {
                        }
                        authThread = null;
                    }
                    cancelled = false;
                    startAuthentication();
                }
            } else {
                // In the STATE_NOT_BINDED panel there is no password field. The account comes from
                // the displayed label, and a fixed six-character password, which passes the 4–20
                // length check, is used.
                if (bindingState == STATE_NOT_BINDED) {
                    account = accountNameText.getText().toString();
                    password = "111111";
                } else {
                    account = accountEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                }
                // Checks run in order: empty account, empty password, account shape, then password
                // length. The first failure shows its message, focuses the field and marks that
                // row.
                if (account.length() == 0) {
                    showErrorResId(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error5"));
                    accountEdit.requestFocus();
                    markInputError(true);
                } else if (password.length() == 0) {
                    showErrorResId(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error4"));
                    passwordEdit.requestFocus();
                    markInputError(false);
                } else if ((account.contains("@")) 
                        || (account.length() == INPUT_USERNAME_LENGTH)) {
                    if ((password.length() < INPUT_PASSWORD_MIN_LENGTH)
                            || (password.length() > INPUT_PASSWORD_MAX_LENGTH)) {
                        showErrorResId(ResourceUtil.getResourceId(this, "string", "lenovouser_register_error3"));
                        passwordEdit.requestFocus();
                        markInputError(false);
                    } else {
                        login(false);
                    }
                } else {
                    showErrorResId(ResourceUtil.getResourceId(this, "string", "lenovouser_login_error7"));
                    accountEdit.requestFocus();
                    markInputError(true);
                }
                
                
            }
        } else if (id == ResourceUtil.getResourceId(this, "id", "binding_text_forgetpwd")) {
            // The result comes back to onActivityResult under REQUEST_CODE_FIND_PASSWORD.
            Intent intent = new Intent(AccountBindingActivity.this, FindPasswordActivity.class);
            intent.putExtra("current_account", accountEdit.getText().toString());
            intent.putExtra("isBinding", true);
            startActivityForResult(intent, REQUEST_CODE_FIND_PASSWORD);
        } else if (id == ResourceUtil.getResourceId(this, "id", "accountbinding_title_text")
                || id == ResourceUtil.getResourceId(this, "id", "accountbinding_title_back")) {
            // Hides the soft keyboard for the focused view, using the HIDE_NOT_ALWAYS flag (2),
            // before going back. Any failure is ignored so that going back still happens.
            try {
                View view2 = getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view2.getWindowToken(), 2);
                }
            } catch (Exception e) {
            }
            onBackPressed();
        } else if (id == ResourceUtil.getResourceId(this, "id", "b_account_bindingshowPW")) {
            // Input type 129 is a text password, hidden, and 144 is a visible-password text field.
            // The button shows the icon for the opposite action.
            if (passwordVisible) {
                passwordEdit.setInputType(129);
                showPasswordButton.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "password_visible_icon"));
                passwordVisible = false;
            } else {
                passwordEdit.setInputType(144);
                showPasswordButton.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "password_invisible_icon"));
                passwordVisible = true;
            }
            // Changing the input type can move the caret, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (id == ResourceUtil.getResourceId(this, "id", "b_account_bindingclearAccountName")) {
            accountEdit.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id", "binding_another")) {
            // Switches to an empty input form. The state 4 set below equals STATE_ONEKEY, so the
            // next OK click goes through the account and password checks instead of SMS
            // authentication.
            hideError();
            inputLayout.setVisibility(0);
            accountBindingLayout.setVisibility(8);
            bindingAnotherLayout.setVisibility(8);
            forgetPasswordText.setVisibility(0);
            accountEdit.setText("");
            passwordEdit.setText("");
            
            previousState = bindingState;
            bindingState = 4;
            isBindingAnother = true;
        }
        
    }



    /**
     * True marks the account row and false marks the password row. hideError clears the flag but
     * does not reset these drawables.
     */
    private void markInputError(boolean hasNotInputAccount) {
        inputError = true;
        if (hasNotInputAccount) {
            accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
            accountIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_accountname_error"));
        } else {
            passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
            passwordIcon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "text_field_icon_password_error"));
        }
    }

    /**
     * The mode is chosen here and must be set before onResume lays out the screen. With "sso" set,
     * a missing "email" gives STATE_MESSAGE if there is a SIM card and STATE_ONEKEY if not. An
     * "existed" value of "0" gives STATE_NOT_BINDED, and anything else gives STATE_INPUT.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }        
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId(this, "layout", "account_binding"));
        Intent intent = getIntent();
        appKey = intent.getStringExtra("appkey");
        accessToken = intent.getStringExtra("accesstoken");
        refreshToken = intent.getStringExtra("refreshtoken");
        oauthVersion = intent.getStringExtra("oauthversion");
        screenName = intent.getStringExtra("screenname");
        account = intent.getStringExtra("email");
        thirdPartyName = intent.getStringExtra("name");
        thirdPartyDesc = intent.getStringExtra("thirddesc");
        accountExisted = intent.getStringExtra("existed");
        profileImageUrl = intent.getStringExtra("profileimageurl");
        revealScreenName = intent.getStringExtra("reveal_ScreenName");
        isSso = intent.getBooleanExtra("sso", false);
        requestId = intent.getStringExtra("rid");
        appPackageName = intent.getStringExtra("appPackageName");
        appSign = intent.getStringExtra("appSign");
        bindingHelper = new ActivityHandler(this);
        if (isSso) {
            if (account == null) {
                if (SmsUtil.hasSimCard(this)) {
                    bindingState = STATE_MESSAGE;
                } else {
                    bindingState = STATE_ONEKEY;
                }
            } else if ((accountExisted != null) && (accountExisted.equals("0"))) {
                bindingState = STATE_NOT_BINDED;
            } else {
                bindingState = STATE_INPUT;
            }
        } else if (SmsUtil.hasSimCard(this)) {
            bindingState = STATE_MESSAGE;
        } else if (account == null) {
            bindingState = STATE_ONEKEY;
        } else if ((accountExisted != null) && (accountExisted.equals("0"))) {
            bindingState = STATE_NOT_BINDED;
        } else {
            bindingState = STATE_INPUT;
        }
        emailSuffixes = getResources().getStringArray(
                ResourceUtil.getResourceIdNoPrefix(this, "array", "emails"));
    }



    /**
     * destroyed is set before anything else, so work that checks it stops early. Threads are
     * interrupted only after the dialog is dismissed and the receiver is unregistered.
     */
    protected void onDestroy() {
        destroyed = true;
        if (savedAccounts != null) {
            savedAccounts = new String[0];
        }
        dismissProgress();
        unregisterSmsReceiver();
        if (authThread != null) {
            cancelled = true;
            try {
                authThread.interrupt();
            } catch (Exception e) {
            }
            authThread = null;
        }
        if (loginThread != null) {
            try {
                loginThread.interrupt();
            } catch (Exception e) {
            }
            loginThread = null;
        }
        super.onDestroy();
    }
    /**
     * Replaces any open progress dialog with one whose cancel button is disabled. It also
     * interrupts any earlier login thread. The Toast is built here, on the calling thread, and
     * passed to LoginThread2 with isNotInputScreen.
     */
    private void login(boolean isNotInputScreen) {
        String loginingDescription = getResources().getString(ResourceUtil.getResourceId(this, "string",
                "account_binding_progress_description"));
        dismissProgress();
        showProgress(getString(ResourceUtil.getResourceId(this, "string",
                "login_entrance_onekey_logining_title")),
                loginingDescription, false);
        Toast toast = Toast.makeText(this, "" , 1);
        if (loginThread != null) {
            try {
                loginThread.interrupt();
            } catch (Exception e) {
            }
            loginThread = null;
        }
        loginThread = new LoginThread2(this, isNotInputScreen, toast);
        loginThread.start();
    }

    /**
     * Views, listeners and the adapter are looked up and attached again on every resume. Each
     * resume also reloads the saved accounts and, when a profile image URL is present, starts a
     * new avatar download.
     */
    protected void onResume() {
        super.onResume();
        titleText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "accountbinding_title_text"));
        titleBackImage = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "accountbinding_title_back"));
        titleText.setOnClickListener(this);
        titleBackImage.setOnClickListener(this);
        AccountFacade.getInstance();
        savedAccounts = AccountFacade.getAccountNames(this);
        accountBindingLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "account_binding_layout"));
        inputLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "account_binging_input_layout"));
        bindingAnotherLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "binding_another_layout"));
        bindingAnotherLayout.setOnClickListener(this);
        
        welcomeText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "binding_welcome"));
        accountNameText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "binging_account_name"));
        descriptionText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "account_binding_description"));
        inputHintText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "account_binding_input_textview"));
        bindingAnotherText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "binding_another"));
        bindingAnotherText.setOnClickListener(this);
        forgetPasswordText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "binding_text_forgetpwd"));
        forgetPasswordText.setOnClickListener(this);
        accountEdit = (AutoCompleteTextView) findViewById(ResourceUtil.getResourceId(this, "id", "account_binging_edit_account"));
        
        passwordEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "account_binging_edit_password"));
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        // The "reveal_ScreenName" extra wins over "screenname" when it is present.
        welcomeText.setText(revealScreenName == null ? screenName : revealScreenName);
        welcomeText.requestFocus();
        photoImage = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "photo"));
        showPasswordButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "b_account_bindingshowPW"));
        showPasswordButton.setOnClickListener(this);
        clearAccountButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "b_account_bindingclearAccountName"));
        clearAccountButton.setOnClickListener(this);
        accountNameLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id", "re_binding_accountname"));
        passwordLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id", "re_binding_password"));
        
        accountIcon = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "account_binging_account"));
        passwordIcon = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "account_binging_password"));
        
        // Sets which panels are visible for each mode. Visibility 0 is VISIBLE and 8 is GONE.
        if (bindingState == STATE_MESSAGE) {
            bindingAnotherLayout.setVisibility(0);
            accountBindingLayout.setVisibility(0);
            inputLayout.setVisibility(View.GONE);
            forgetPasswordText.setVisibility(View.INVISIBLE);
            
            String defaultDescription = null;
            accountNameText.setText(ResourceUtil.getResourceId(this, "string", "binding_account_phone_num"));
            // Only the exact name "qqsns" picks the QQ text and photo. Any other value, including
            // null, picks the Sina ones.
            if ((thirdPartyName != null) && (thirdPartyName.equals("qqsns"))) {
                defaultDescription = getString(ResourceUtil.getResourceId(this, "string", "binding_account_name_qq"));
                photoImage.setImageResource(ResourceUtil.getResourceId(this, "drawable", "photo_qq"));
            } else {
                defaultDescription = getString(ResourceUtil.getResourceId(this, "string", "binding_account_name_sina"));
                photoImage.setImageResource(ResourceUtil.getResourceId(this, "drawable", "photo_sina"));
            }
            String description = getResources().getString(ResourceUtil
                    .getResourceId(this, "string", "account_binding_description"), defaultDescription);
            descriptionText.setText(description);
        } else {
            forgetPasswordText.setVisibility(View.VISIBLE);
            String defaultDescription = null;
            if ((thirdPartyName != null) && (thirdPartyName.equals("qqsns"))) {
                defaultDescription = getString(ResourceUtil.getResourceId(this, "string", "binding_account_name_qq"));
            } else {
                defaultDescription = getString(ResourceUtil.getResourceId(this, "string", "binding_account_name_sina"));
            }
            String description = getResources().getString(ResourceUtil.getResourceId(this, "string", "account_binding_description"), defaultDescription);
            descriptionText.setText(description);
            if (bindingState == STATE_NOT_BINDED) {
                accountBindingLayout.setVisibility(0);
                bindingAnotherLayout.setVisibility(0);
                inputLayout.setVisibility(View.GONE);
                accountNameText.setText(account);
            } else if (bindingState == STATE_INPUT) {
                accountBindingLayout.setVisibility(View.GONE);
                bindingAnotherLayout.setVisibility(View.GONE);
                accountEdit.setText(account);
                String description2 = getResources().getString(ResourceUtil.getResourceId(this, "string", "account_binding_exists_account_description"),
                        defaultDescription);
                inputHintText.setText(description2);
            } else if (bindingState == STATE_ONEKEY) {
                inputLayout.setVisibility(View.VISIBLE);
                accountBindingLayout.setVisibility(View.GONE);
                bindingAnotherLayout.setVisibility(View.GONE);
            }
        }
        // The error views are looked up here. showError, showErrorResId and hideError all need
        // onResume to have run first, and hideError at the end of this method depends on this
        // lookup.
        errorLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "layout_error"));
        errorText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "text_error"));
        errorLayout.setVisibility(View.INVISIBLE);
        ((Button) findViewById(ResourceUtil.getResourceId(this, "id", "account_binding_ok")))
                .setOnClickListener(this);
        accountAdapter = new ArrayAdapter(this, ResourceUtil.getResourceId(this, "layout",
                "autocomplete_item"), savedAccounts);
        accountEdit.setAdapter(accountAdapter);
        // Attaches the listeners that handle the account list dropdown, focus changes on both
        // fields and search as the user types.
        accountEdit.setOnClickListener(new AccountDropDownListener(this));
        accountEdit.setOnFocusChangeListener(new AccountNameFocusListener(this));
        accountEdit.addTextChangedListener(new AccountBindingSearchWatcher(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        if (profileImageUrl != null) {
            //通过网络请求资源
            new AvatarLoadTask(this, (byte) 0).execute(new String[] { profileImageUrl });
        }
        hideError();
    }
    


    /**
     * Exceptions are caught, including the one thrown when the receiver is already unregistered.
     */
    final void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In the "binding another" form this goes back to the earlier panel and mode without closing
     * the activity. Otherwise the default back handling runs.
     */
    public void onBackPressed() {
        if (isBindingAnother) {
            hideError();
            forgetPasswordText.setVisibility(View.INVISIBLE);
            inputLayout.setVisibility(View.GONE);
            accountBindingLayout.setVisibility(View.VISIBLE);
            bindingAnotherLayout.setVisibility(View.VISIBLE);
            bindingState = previousState;
            isBindingAnother = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike showError, this takes a string resource id. Neither method sets inputError.
     */
    private void showErrorResId(int messageId) {
        errorText.setText(messageId);
        errorLayout.setVisibility(View.VISIBLE);
    }
    final void showError(String error) {
        errorText.setText(error);
        errorLayout.setVisibility(View.VISIBLE);
    }
    final void hideError() {
        errorLayout.setVisibility(View.INVISIBLE);
        inputError = false;
    }


    /**
     * Synchronized so that threads and the UI can both call it. The reference is cleared only when
     * the dialog is showing, so a dialog that is not showing stays referenced.
     */
    final synchronized void dismissProgress() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * This overwrites progressDialog without closing the old one, so callers close it first, as
     * login does. The dialog is shown before its custom content view is set. When hasCancel is
     * false the cancel button is greyed and made unclickable, but it still gets its listener.
     */
    private void showProgress(String title, String description, boolean hasCancel) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View registerInflate = inflater.inflate(
                ResourceUtil.getResourceId(this, "layout", "alert_dialog_onekey_doing"), null);
        TextView tv = (TextView) registerInflate.findViewById(ResourceUtil.getResourceId(this, "id", "alert_progress_dialog_title"));
        tv.setText(title);
        ((TextView) registerInflate.findViewById(
                ResourceUtil.getResourceId(this, "id", "iv_progress_dialog_tips"))).setText(description);
        Button bCancel = (Button) registerInflate.findViewById(
                ResourceUtil.getResourceId(this, "id", "alert_progress_dialog_cancle"));
        bCancel.setText(ResourceUtil.getResourceId(this, "string", "login_entrance_onekey_logining_dialog_cancle"));
        if (!hasCancel) {
            bCancel.setTextColor(Color.parseColor("#d1d1d1"));
        }
        bCancel.setOnClickListener(new BindingClickListener(this));
        bCancel.setClickable(hasCancel);
        if (progressDialog != null) {
            progressDialog.setContentView(registerInflate);
        }
    }

    public static class SmsReceiver extends BroadcastReceiver {
        final AccountBindingActivity activity;
        
        public SmsReceiver(AccountBindingActivity activity) {
            this.activity = activity;
            
        }

        /**
         * Result code -1 is RESULT_OK. Any other result sends the SMS again through sendSmsDualSim
         * with the activity's oneKeyInfo. The receiver unregisters itself after either outcome, so
         * it reacts to one send result only.
         */
        public void onReceive(Context context, Intent intent) {
            if ((context == null) || (intent == null))  {
                return;
            }
            int resultCode = getResultCode();
            Logger.debug("AccountBindingActivity", "send sms message returned = " + resultCode);
            if ("SMS_SEND_ACTION".equals(intent.getAction())) {
                if (resultCode != -1) {
                    SmsUtil.sendSmsDualSim(activity, activity.oneKeyInfo);
                }
                activity.unregisterSmsReceiver();
            }
        }
    }
}
