/*
 * Click handler that calls AccountInfoActivity.openSinaBind for its activity; the clicked view is
 * not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class InfoDetailClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    InfoDetailClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    public final void onClick(View view) {
        AccountInfoActivity.openSinaBind(this.activity);
    }
}
