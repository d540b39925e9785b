/*
 * Keeps the account field's clear button in step with its text: onTextChanged shows the button
 * whenever the field holds any text and hides it when the field is empty, and the other two
 * callbacks do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountClearButtonWatcher
    implements TextWatcher
{
    AccountClearButtonWatcher(PsLoginCommonActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (!"".equalsIgnoreCase(text.toString()))
        {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden button keeps its space in
            // the layout.
            this.activity.clearAccountButton.setVisibility(0);
            return;
        }
        this.activity.clearAccountButton.setVisibility(4);
    }

    final PsLoginCommonActivity activity;
}
