/*
 * Click handler that calls AccountInfoActivity.confirmLogout for its activity; the clicked view is
 * not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class InfoLogoutClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    InfoLogoutClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.confirmLogout(this.activity);
    }
}
