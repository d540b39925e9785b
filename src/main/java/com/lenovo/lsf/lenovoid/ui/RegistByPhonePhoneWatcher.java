/*
 * Shows the phone step's clear button while the phone field has text and hides it when the field
 * is empty. INVISIBLE is used, so the layout keeps its space. The other TextWatcher callbacks do
 * nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegistByPhonePhoneWatcher implements TextWatcher  {
    final RegistByPhoneStep1Fragment fragment;

    RegistByPhonePhoneWatcher(RegistByPhoneStep1Fragment activity2) {
        this.fragment = activity2;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i,
                                        int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
        if (!"".equalsIgnoreCase(charSequence.toString())) {
        	fragment.clearButton.setVisibility(0);
        } else {
        	fragment.clearButton.setVisibility(4);
        }
	}
}
