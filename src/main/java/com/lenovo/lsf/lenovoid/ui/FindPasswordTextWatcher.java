/*
 * Shows the clear button of FindPasswordActivity while the watched text is non-empty and hides it
 * when empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class FindPasswordTextWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    FindPasswordTextWatcher(FindPasswordActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only the empty string hides it, so a field of spaces keeps it shown; 4 is
        // View.INVISIBLE, which keeps its layout space.
        if (!"".equalsIgnoreCase(text.toString()))
            activity.clearButton.setVisibility(0);
        else
            activity.clearButton.setVisibility(4);
    }
}
