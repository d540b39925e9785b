/*
 * Drives email autocompletion for an account field on the binding screen. As the user types, it
 * shows or hides the clear button. It then swaps in an adapter of suggestions built from the text
 * before any "@" joined with each known email suffix.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class AccountBindingSearchWatcher implements TextWatcher {
    final AccountBindingActivity activity;

    AccountBindingSearchWatcher(AccountBindingActivity activity2) {
        this.activity = activity2;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i,
                                        int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden clear button keeps its layout
        // space.
        if (!"".equalsIgnoreCase(charSequence.toString()))
            activity.clearAccountButton.setVisibility(0);
        else
            activity.clearAccountButton.setVisibility(4);
        String content = charSequence.toString();
        if (content.contains("@")) {
            content = charSequence.toString().substring(0, charSequence.toString().indexOf("@"));
        }
        String[] suggests = new String[activity.emailSuffixes.length + 1];
        for (int i = 1; i < suggests.length; i++) {
            suggests[i] = content + activity.emailSuffixes[i - 1];
        }
        suggests[0] = content;
        ArrayAdapter adapter = new ArrayAdapter(
                activity,
                ResourceUtil.getResourceId(activity, "layout",
                        "autocomplete_item"), suggests);
        // An empty prefix (empty text, or text starting with "@") restores the activity's
        // accountAdapter instead of offering bare suffixes.
        if (content.equalsIgnoreCase("")) {
            activity.accountEdit.setAdapter(activity.accountAdapter);
        } else {
            activity.accountEdit.setAdapter(adapter);
        }
    }
}
