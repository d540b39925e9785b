/*
 * Handles a pick in the country list: the chosen entry's user id becomes the region, its username
 * becomes the shown area code, and the dialog is closed.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lenovo.lsf.lenovoid.ui.model.UserInfo2;
import com.lenovo.lsf.lenovoid.util.DialogUtil;

final class RegistByEmailItemClickListener implements AdapterView.OnItemClickListener {
    final RegistByEmailActivity activity;

    RegistByEmailItemClickListener(RegistByEmailActivity activity2) {
        this.activity = activity2;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position,
                                  long l) {
        UserInfo2 user = (UserInfo2) activity.countryAdapter.getItem(position);
        // A null item leaves the previous region and text untouched, but the dialog is still
        // dismissed.
        if (user != null) {
            activity.region = user.getUserId();
            activity.extraCode = user.getUsername();
            activity.countryAreaText.setText(activity.extraCode);
        }
        DialogUtil.dismissDialog();
    }
}
