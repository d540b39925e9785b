/*
 * When the safe-mail field gains focus while it is still empty and saved mail accounts exist, the
 * field gets the activity's suggestion adapter and opens its drop-down at once, so an account can
 * be picked without typing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.lsf.lenovoid.util.Logger;

final class AutoCompleteFocusListener implements View.OnFocusChangeListener {
    final SetSafemailOrBindPhoneNumActivity activity;

    AutoCompleteFocusListener(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity) {
        this.activity = setSafemailOrBindPhoneNumActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus && this.activity.mailAccounts.size() != 0 && TextUtils.isEmpty(this.activity.safemailEdit.getText())) {
                this.activity.safemailEdit.setAdapter(this.activity.suggestionAdapter);
                this.activity.safemailEdit.showDropDown();
            }
        } catch (Exception e) {
            // Failures while showing the list are only logged, so focus handling goes on as
            // normal.
            Logger.debug("SetSafemailOrBindPhoneNumActivity", e.toString());
        }
    }
}
