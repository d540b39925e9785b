/*
 * Click handler that calls AccountInfoActivity.showAbout for its activity; the clicked view is not
 * used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class InfoUnbindClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    InfoUnbindClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.showAbout(this.activity);
    }
}
