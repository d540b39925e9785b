/*
 * Click handler for the account field's button: only when the activity holds at least one saved
 * account does it clear any shown error and open the account field's drop-down list.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * 用户名输入框的按钮监听器
 */
final class AccountDropDownListener implements View.OnClickListener {
    final AccountBindingActivity activity;

    AccountDropDownListener(final AccountBindingActivity activity) {
        this.activity = activity;
    }
    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        if (activity.savedAccounts.length > 0) {
            activity.hideError();
            activity.accountEdit.showDropDown();
        }
    }

}
