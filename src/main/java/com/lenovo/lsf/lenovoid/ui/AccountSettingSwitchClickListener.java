/*
 * Click handler that calls AccountSettingActivity.openUpdateAccountName with the activity passed
 * at construction; which view was clicked is never used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class AccountSettingSwitchClickListener implements View.OnClickListener {

    final AccountSettingActivity activity;

    AccountSettingSwitchClickListener(
            final AccountSettingActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(final View v) {
        AccountSettingActivity.openUpdateAccountName(activity);
    }

}
