/*
 * On click, dismisses the binding activity's progress display first and then calls markCancelled
 * on it; the clicked view is ignored.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class BindingClickListener implements View.OnClickListener {
    final AccountBindingActivity activity;

    BindingClickListener(AccountBindingActivity accountBindingActivity) {
        this.activity = accountBindingActivity;
    }

    public final void onClick(View view) {
        this.activity.dismissProgress();
        AccountBindingActivity.markCancelled(this.activity);
    }
}
