/*
 * Click handler that calls AccountInfoActivity.openAccountSetting for its activity; the clicked
 * view is not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class ProfileClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    ProfileClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.openAccountSetting(this.activity);
    }
}
