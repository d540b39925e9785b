/*
 * Lets a user set a password for the account passed as "current_account" and then sign in with it.
 * onCreate shows a toast and finishes when no account is stored, then binds the views. onClick
 * either toggles password visibility or validates the new password and starts a
 * GetBackPasswordTask. Each task field guards against a second parallel run, static helpers clear
 * those fields or show an error, and onLoginSuccess ends the screen with RESULT_OK.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.SsoAuthHelper;
import com.lenovo.lsf.lenovoid.util.AccountNameValidator;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.NetworkUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener{
    
    private TextView accountText;
    private TextView errorTipText;
    private EditText passwordInput;
    private Button loginButton;
    private ImageView visibilityToggle;
    /**
     * Read from the "current_account" intent extra and used as the key for the cached TgtData.
     */
    String account;
    /**
     * Holds the trimmed password from the last login tap that got past the empty check.
     */
    String password;
    String tgt;
    private boolean passwordVisible = false;
    /**
     * Filled from the "lenovoid:realm" manifest meta-data each time startRealmTask runs.
     */
    String realm;
    /**
     * Non-null while a GetBackPasswordTask is pending; clearLoginTask resets it so another tap can
     * start a new one.
     */
    GetBackPasswordTask loginTask;
    /**
     * Non-null while a ModifyPasswordTask is pending; clearRealmTask resets it.
     */
    ModifyPasswordTask realmTask;

    /**
     * Static bridge so other classes can reach the private showErrorTip.
     */
    static void displayErrorTip(SetPasswordActivity activity, int resId) {
        activity.showErrorTip(resId);
    }

    // Drops the login task reference; always returns null.
    static GetBackPasswordTask clearLoginTask(SetPasswordActivity activity) {
        activity.loginTask = null;
        return null;
    }

    /**
     * The realm is re-read on every call, but a new task starts only when none is pending.
     */
    static void startRealmTask(SetPasswordActivity activity) {
        activity.realm = LenovoUtil.getMetaData("lenovoid:realm", activity);
        if (activity.realmTask == null) {
            activity.realmTask = new ModifyPasswordTask(activity, (byte) 0);
            activity.realmTask.execute(new Void[0]);
        }
    }

    // Drops the realm task reference; always returns null.
    static ModifyPasswordTask clearRealmTask(SetPasswordActivity activity) {
        activity.realmTask = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package's own build checks the SSO account name; any other package checks the stored
        // account of NormalSingleUserAuth.
        boolean isLoggedOut = LenovoUtil.isSelfPackage(this) ? TextUtils.isEmpty(SsoAuthHelper.getAccountName(this)) : TextUtils.isEmpty(NormalSingleUserAuth.getStoredAccount(this));
        if (isLoggedOut) {
            Toast.makeText(getApplicationContext(),
                    getString(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_lenovouser_userinfo_logouts")), Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the views below are still bound.
            finish();
        }
        setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout", "com_lenovo_lsf_activity_set_password"));      
        accountText = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_set_password_account"));
        errorTipText = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "tv_set_password_error_tip"));
        passwordInput = (EditText) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "et_set_pwd_newpwd"));
        visibilityToggle = (ImageView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "iv_set_pwd_visible_password"));
        loginButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_setpwd_login"));
        account = this.getIntent().getStringExtra("current_account");
        accountText.setText(account);
        visibilityToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }
    
    @Override
    public final String getTitleText() {
        return getString(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_change_string_setpassword"));
    }
    
    /**
     * The new password is set and the login with it succeeded.
     */
    final void onLoginSuccess() {
        // RESULT_OK is what RegistByPhoneActivity.onActivityResult passes back to its caller when
        // it receives it.
        setResult(RESULT_OK);
        finish();
    }

    private void showErrorTip(int resId) {
        // Only an INVISIBLE tip is made visible; a GONE tip stays hidden even though its text
        // changes.
        if (errorTipText.getVisibility() == TextView.INVISIBLE)
            errorTipText.setVisibility(TextView.VISIBLE);
      
        errorTipText.setText(resId);
    }
    @Override
    public void onClick(View v) {
    	int id = v.getId();
        if(id == ResourceUtil.getResourceIdNoPrefix(this, "id", "iv_set_pwd_visible_password")) {
            // The state flips first, so the branch below applies the new state.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                visibilityToggle.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this, "drawable", "com_lenovo_lsf_password_invisible_icon"));
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                visibilityToggle.setBackgroundResource(ResourceUtil.getResourceIdNoPrefix(this, "drawable", "com_lenovo_lsf_password_visible_icon"));
            }
            // Moves the cursor back to the end after the transformation change.
            passwordInput.setSelection(passwordInput.length());
        } else if(id == ResourceUtil.getResourceIdNoPrefix(this, "id", "btn_setpwd_login")) {
            // Leading and trailing spaces are removed before validation, and the trimmed value is
            // what gets stored.
            password = passwordInput.getText().toString().trim();
            // Only one error is shown per tap, in this order: empty, wrong pattern, no network.
            if (TextUtils.isEmpty(password)) {
                showErrorTip(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_password_is_empty"));
            } else if (!AccountNameValidator.isValidPassword(password)) {
                showErrorTip(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_password_pattern_is_wrong"));
            } else if (!NetworkUtil.isNetworkAvailable(this)) {
                showErrorTip(ResourceUtil.getResourceIdNoPrefix(this, "string", "com_lenovo_lsf_string_no_net_work"));
            } else {
                	AccountFacade   accountFacade = AccountFacade.getInstance();
                    // The ticket is read from the account cache under "TgtData" for this account.
                    tgt = accountFacade.getCachedValue(this, "TgtData", account);
                    // An empty ticket is only logged; the login task still starts.
                    if (TextUtils.isEmpty(tgt)) {
                        Logger.debug("SetPasswordActivity", "tgt == null");
                    }
                    // Taps while a login is pending start no second task.
                    if (loginTask == null) {
                        loginTask = new GetBackPasswordTask(this, (byte) 0);
                        loginTask.execute();
                    }
               }
        }
    }
}
