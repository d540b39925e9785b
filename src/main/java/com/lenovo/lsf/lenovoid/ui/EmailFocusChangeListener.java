/*
 * When the email field on the registration screen gains focus while empty, and the activity has at
 * least one email suggestion, it installs the stored suggestion adapter and opens the dropdown at
 * once; losing focus does nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.view.View;

final class EmailFocusChangeListener
    implements View.OnFocusChangeListener
{
    EmailFocusChangeListener(RegistByEmailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if ((hasFocus) && (this.activity.emailSuggestions.size() != 0) && (TextUtils.isEmpty(this.activity.accountInput.getText())))
        {
            this.activity.accountInput.setAdapter(this.activity.suggestionAdapter);
            this.activity.accountInput.showDropDown();
        }
    }

    final RegistByEmailActivity activity;
}
