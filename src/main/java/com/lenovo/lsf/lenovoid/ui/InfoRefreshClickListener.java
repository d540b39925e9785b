/*
 * Click handler that calls AccountInfoActivity.openBindDeputyAccount for its activity; the clicked
 * view is not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class InfoRefreshClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    InfoRefreshClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.openBindDeputyAccount(this.activity);
    }
}
