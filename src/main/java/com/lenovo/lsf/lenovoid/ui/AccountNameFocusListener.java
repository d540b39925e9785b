/*
 * Reacts to focus changes on the account-name field of AccountBindingActivity. Gaining focus shows
 * saved-account suggestions and the focused background, and losing focus restores the plain
 * background and account icon.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class AccountNameFocusListener implements View.OnFocusChangeListener {
    final AccountBindingActivity activity;

    AccountNameFocusListener(AccountBindingActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // "".endsWith(x) is true only when x is empty, so only an empty field gets the adapter
        // attached before the drop-down is shown.
        if ((hasFocus) && ("".endsWith(activity.accountEdit.getText().toString()))) {
            activity.accountEdit.setAdapter(activity.accountAdapter);
            // An empty saved-account array skips the drop-down, leaving only the background and
            // error handling.
            if (activity.savedAccounts.length > 0)
                activity.accountEdit.showDropDown();

            activity.accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
            // hideError runs only while inputError is set.
            if (activity.inputError) {
                activity.hideError();
            }
        } else if (hasFocus) {
            if (activity.savedAccounts.length > 0)
                activity.accountEdit.showDropDown();

            activity.accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
            if (activity.inputError) {
                activity.hideError();
            }
        } else {
            activity.accountNameLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background"));
            activity.accountIcon.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "text_field_icon_accountname"));
        }
    }
}
