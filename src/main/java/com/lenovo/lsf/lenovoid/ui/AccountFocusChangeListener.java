/*
 * Restyles the account field as it gains or loses focus. On focus it highlights the surrounding
 * layout, clears any shown error, and opens the dropdown if stored accounts exist. When the field
 * is also empty, it first resets the adapter to the stored suggestions. On blur it restores the
 * plain background and picks the phone or email icon by the activity's type.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class AccountFocusChangeListener
    implements View.OnFocusChangeListener
{
    AccountFocusChangeListener(PsLoginCommonActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        // "".endsWith(x) holds only when x is empty, so this is the focused-and-empty case. It
        // differs from the next branch only by first resetting the adapter, which replaces any
        // suggestion list the autocomplete watcher installed.
        if ((hasFocus) && ("".endsWith(this.activity.accountInput.getText().toString())))
        {
            this.activity.accountInput.setAdapter(this.activity.suggestionAdapter);
            if (this.activity.accounts.length > 0)
                this.activity.accountInput.showDropDown();
            this.activity.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
            if (this.activity.showingError)
                this.activity.clearError();
            return;
        }
        if (hasFocus)
        {
            if (this.activity.accounts.length > 0)
                this.activity.accountInput.showDropDown();
            this.activity.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
            if (this.activity.showingError)
                this.activity.clearError();
            return;
        }
        this.activity.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background"));
        if ("phone".equalsIgnoreCase(this.activity.type))
        {
            this.activity.accountIcon.setImageResource(ResourceUtil.getResourceId(this.activity, "drawable", "text_field_icon_accountname_phone"));
            return;
        }
        this.activity.accountIcon.setImageResource(ResourceUtil.getResourceId(this.activity, "drawable", "text_field_icon_accountname_email"));
    }

    final PsLoginCommonActivity activity;
}
