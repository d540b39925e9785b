/*
 * Drives the account field's autocomplete as the user types. Each text change shows or hides the
 * clear button, then installs a fresh suggestion list built from the typed name and the activity's
 * email suffixes. When the field is empty it falls back to the activity's stored suggestion
 * adapter instead.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class AccountAutoCompleteWatcher
    implements TextWatcher
{
    AccountAutoCompleteWatcher(PsLoginCommonActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (!"".equalsIgnoreCase(text.toString()))
            this.activity.clearAccountButton.setVisibility(0);
        else
            this.activity.clearAccountButton.setVisibility(4);
        // Suggestions are built from the part typed before "@" combined with each known email suffix
        if (text.toString().contains("@"))
            text = text.toString().substring(0, text.toString().indexOf("@"));
        // Slot 0 holds the bare name and slots 1 to n append each entry of emails in order. For
        // example, "bob@x" with two suffixes yields ["bob", "bob"+emails[0], "bob"+emails[1]].
        String[] suggestions = new String[this.activity.emails.length + 1];
        for (int i = 1; i < suggestions.length; i++)
            suggestions[i] = text + this.activity.emails[i - 1];
        suggestions[0] = text.toString();
        ArrayAdapter adapter = new ArrayAdapter(this.activity, ResourceUtil.getResourceId(this.activity, "layout", "autocomplete_item"), suggestions);
        // The list is built before this check, so an empty field still allocates it but shows the
        // stored adapter.
        if (text.toString().equalsIgnoreCase(""))
        {
            this.activity.accountInput.setAdapter(this.activity.suggestionAdapter);
            return;
        }
        this.activity.accountInput.setAdapter(adapter);
    }

    final PsLoginCommonActivity activity;
}
