/*
 * Click handler that calls AccountSettingActivity.openPersonalInformation with the activity it was
 * built with; which view was clicked is never used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class AccountSettingBindClickListener implements View.OnClickListener {

    final AccountSettingActivity activity;

    AccountSettingBindClickListener(
            final AccountSettingActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(final View v) {
            AccountSettingActivity.openPersonalInformation(activity);
    }

}
