/*
 * Click handler that calls AccountSettingActivity.openChangePassword with the activity passed at
 * construction whenever its view is clicked; the view itself is never used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class AccountSettingUnbindClickListener implements View.OnClickListener {

    final AccountSettingActivity activity;

    AccountSettingUnbindClickListener(
            final AccountSettingActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(final View v) {
        AccountSettingActivity.openChangePassword(activity);
    }

}
