/*
 * Click handler that calls AccountInfoActivity.openQqBind for its activity; the clicked view is
 * not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class InfoSettingsClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    InfoSettingsClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.openQqBind(this.activity);
    }
}
