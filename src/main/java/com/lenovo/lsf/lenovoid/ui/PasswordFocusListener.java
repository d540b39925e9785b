/*
 * Focus listener for the password field of AccountBindingActivity. It swaps the field's background
 * between its focused and normal drawables, which are looked up by resource name.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Updates the password field's styling as focus changes; gaining focus hides a shown input error.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
    final AccountBindingActivity activity;

    PasswordFocusListener(AccountBindingActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
            // Only an error already flagged through inputError is hidden; focus alone changes
            // nothing else.
            if (activity.inputError) {
                activity.hideError();
            }
        } else {
            activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background"));
            // Losing focus also resets the password icon; gaining focus leaves the icon unchanged.
            activity.passwordIcon.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "text_field_icon_password"));
        }
    }
}
