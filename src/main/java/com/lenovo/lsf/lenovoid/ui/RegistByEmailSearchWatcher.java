/*
 * Builds email suggestions for the registration account field while the user types. The part
 * before "@" is joined with each known domain, listed after the bare text and followed by any
 * stored suggestions. The clear button is visible only while the field is non-empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;

final class RegistByEmailSearchWatcher implements TextWatcher {
    final RegistByEmailActivity activity;

    RegistByEmailSearchWatcher(RegistByEmailActivity activity2) {
        this.activity = activity2;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i,
                                        int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
        if (!"".equalsIgnoreCase(charSequence.toString()))
            activity.clearAccountButton.setVisibility(0);
        else
            activity.clearAccountButton.setVisibility(4);
        String content = charSequence.toString();
        if (content.contains("@")) {
            content = charSequence.toString().substring(0,
                    charSequence.toString().indexOf("@"));
        }
        ArrayList list = new ArrayList();
        for (String mEmailDomain : activity.emailDomains) {
            list.add(content + mEmailDomain);
        }
        list.add(0, content);
        if (activity.emailSuggestions.size() != 0) {
            list.addAll(activity.emailSuggestions);
        }
        ArrayAdapter adapter = new ArrayAdapter(activity,
                ResourceUtil.getResourceIdNoPrefix(activity, "layout",
                        "com_lenovo_lsf_autocomplete_item"), list);
        // A new adapter is set even for empty text, so the entries are then the domains alone plus
        // the stored suggestions.
        activity.accountInput.setAdapter(adapter);
    }
}
