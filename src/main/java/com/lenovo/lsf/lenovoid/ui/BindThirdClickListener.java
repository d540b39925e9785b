/*
 * Click handler for the button whose id resolves from "bindedthird_btn": it passes the stored
 * third-party id and action to BindThirdActivity.bindOrUnbind.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class BindThirdClickListener implements View.OnClickListener {
    final BindThirdActivity activity;
    private String thirdPartyId;
    private String action;

    BindThirdClickListener(BindThirdActivity activity, String thirdPartyId, String action) {
        this.activity = activity;
        this.thirdPartyId = thirdPartyId;
        this.action = action;
    }

    public final void onClick(View view) {
        if (view.getId() == activity.getIdResId("bindedthird_btn")) {
            // Actions are matched case-insensitively; "tobind" and "unbind" make the same call,
            // and any other action does nothing.
            if ("tobind".equalsIgnoreCase(action))
                BindThirdActivity.bindOrUnbind(activity, thirdPartyId, action);
            else if ("unbind".equalsIgnoreCase(action))
                BindThirdActivity.bindOrUnbind(activity, thirdPartyId, action);
        }
        return;
    }
}
