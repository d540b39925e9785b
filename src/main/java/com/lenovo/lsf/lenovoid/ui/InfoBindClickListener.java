/*
 * Click handler that calls AccountInfoActivity.openChangePassword for its activity; the clicked
 * view is not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class InfoBindClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    InfoBindClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.openChangePassword(this.activity);
    }
}
