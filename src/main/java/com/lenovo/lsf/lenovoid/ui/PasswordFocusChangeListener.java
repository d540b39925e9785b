/*
 * Restyles the password field on focus changes. Gaining focus swaps in the focused background and
 * clears any shown error, while losing focus restores the plain background and resets the password
 * icon.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class PasswordFocusChangeListener
    implements View.OnFocusChangeListener
{
    PasswordFocusChangeListener(PsLoginCommonActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            this.activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
            if (this.activity.showingError)
                this.activity.clearError();
            return;
        }
        this.activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background"));
        // The icon is reset only on blur, because the focus branch returns before reaching this
        // line.
        this.activity.passwordIcon.setImageResource(ResourceUtil.getResourceId(this.activity, "drawable", "text_field_icon_password"));
    }

    final PsLoginCommonActivity activity;
}
