/*
 * On every text change, rebuilds the safe-mail field's suggestion list and shows the clear button
 * only while the field holds text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;

final class EmailAutoCompleteWatcher implements TextWatcher {
    final SetSafemailOrBindPhoneNumActivity activity;

    EmailAutoCompleteWatcher(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity) {
        this.activity = setSafemailOrBindPhoneNumActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (!"".equalsIgnoreCase(charSequence.toString())) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden button still keeps its space
            // in the layout.
            this.activity.clearAccountButton.setVisibility(0);
        } else {
            this.activity.clearAccountButton.setVisibility(4);
        }
        ArrayList arrayList = new ArrayList();
        String obj = charSequence.toString();
        // Only the part before the first "@" is kept, so typing "ann@ex" still builds suggestions
        // from "ann".
        if (obj.contains("@")) {
            obj = obj.substring(0, charSequence.toString().indexOf("@"));
        }
        // Suggest the typed name combined with each known mail domain
        String[] suffixes = this.activity.emailArray;
        int length = suffixes.length;
        int i4 = 0;
        while (i4 < length) {
            arrayList.add(obj + suffixes[i4]);
            i4++;
        }
        // The typed name goes first, then the name with each emailArray entry appended as is, then
        // every saved mail account. For "ann" with two entries, the list is "ann", "ann"+entry1,
        // "ann"+entry2, then the saved accounts.
        arrayList.add(0, obj);
        if (this.activity.mailAccounts.size() != 0) {
            arrayList.addAll(this.activity.mailAccounts);
        }
        // A new adapter is built on each change and replaces the one set when the field gained
        // focus.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "layout", "com_lenovo_lsf_autocomplete_item"), arrayList);
        this.activity.safemailEdit.setAdapter(arrayAdapter);
    }
}
