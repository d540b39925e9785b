/*
 * Click handler that opens the account field's dropdown only when the activity has at least one
 * stored account, clearing the displayed error before showing the list.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class AccountDropdownClickListener
    implements View.OnClickListener
{
    AccountDropdownClickListener(PsLoginCommonActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.accounts.length > 0)
        {
            this.activity.clearError();
            this.activity.accountInput.showDropDown();
        }
    }

    final PsLoginCommonActivity activity;
}
