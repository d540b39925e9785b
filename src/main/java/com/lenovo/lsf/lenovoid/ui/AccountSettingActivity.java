/*
 * Account settings screen that shows the account name passed in as an extra and wires three rows
 * to click listeners. The static helpers open the password change, personal information and
 * account name screens with that account. Only the password flow is started for a result, so
 * onActivityResult can close this screen when that flow reports 4.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class AccountSettingActivity extends BaseActivity {
    String currentAccount;
    private TextView currentAccountView;

    /**
     * Request code 3 is the one onActivityResult checks.
     */
    static void openChangePassword(AccountSettingActivity activity) {
        Intent intent = new Intent(activity, ChangePasswordFirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("current_account", activity.currentAccount);
        activity.startActivityForResult(intent, 3);
    }

    static void openPersonalInformation(AccountSettingActivity activity) {
        Intent intent = new Intent(activity, MyselfInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("current_account", activity.currentAccount);
        activity.startActivity(intent);
    }

    static void openUpdateAccountName(AccountSettingActivity activity) {
        Intent intent = new Intent(activity, UpdateAccountNameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("current_account", activity.currentAccount);
        activity.startActivity(intent);
    }

    @Override
    public final String getTitleText() {
        return getString(getStringResId("title_account_setting"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId("com_lenovo_lsf_activity_account_settings"));

        // Read only from the extra, with no fallback; every helper forwards this value unchanged.
        currentAccount = getIntent().getStringExtra("current_account");

        currentAccountView = (TextView) findViewById(getIdResId("current_account_tview"));
        currentAccountView.setText(currentAccount);

        // Row ids are looked up by name through getIdResId, which adds no prefix.
        findViewById(getIdResId("rl_my_account_of_password")).setOnClickListener(
                new AccountSettingUnbindClickListener(this));
        findViewById(getIdResId("rl_my_account_personal_information")).setOnClickListener(
                new AccountSettingBindClickListener(this));
        findViewById(getIdResId("rl_my_account_change_account")).setOnClickListener(
                new AccountSettingSwitchClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Close when the password change flow reports result 4
        if (requestCode == 3 && resultCode == 4) {
            finish();
        }
    }

}
